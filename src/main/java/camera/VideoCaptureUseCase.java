/*
 * Marks video capture; UseCaseChecks.isVideoCapture tests for this class.
 */
package camera;

public class VideoCaptureUseCase extends CameraUseCase {
}
