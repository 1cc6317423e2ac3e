/*
 * A use case kind with no state of its own, told apart by its class.
 */
package camera;

public class AnalysisUseCase extends CameraUseCase {
}
