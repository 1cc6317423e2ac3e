/*
 * The four use case kinds, as constants.
 */
package featuregroup;

public enum UseCaseType {
    PREVIEW, VIDEO_CAPTURE, IMAGE_ANALYSIS, IMAGE_CAPTURE
}
