/*
 * A use case kind with no members, told apart by its class.
 */
package camera;

public class PreviewUseCase extends CameraUseCase {
}
