// Stand-in for CameraX's quirk of the same name, which no registry here serves; only its type is used.
package androidx.camera.core.internal.compat.quirk;

/**
 * Empty here; the CameraX class implements Quirk and has members.
 */
public class IncorrectJpegMetadataQuirk {
}
