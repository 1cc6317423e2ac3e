/*
 * Common abstract base of the use case classes; it declares no members.
 */
package camera;

public abstract class CameraUseCase {
}
