/*
 * Looks up the camera's IncorrectJpegMetadataQuirk once, at construction; later changes to the
 * quirk list are not seen.
 */
package future;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import impl.CameraQuirks;

public class QuirkHolder {
    // The camera's IncorrectJpegMetadataQuirk, or null.
    public final Object quirk;

    public QuirkHolder(CameraQuirks cameraQuirks) {
        quirk = cameraQuirks.get(IncorrectJpegMetadataQuirk.class);
    }
}
