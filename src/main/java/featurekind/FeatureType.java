/*
 * Declaration order fixes each constant's ordinal.
 */
package featurekind;

// What a feature needs bound, in the order findConflict reads it.
public enum FeatureType {
    PREVIEW_OR_VIDEO, STREAM, TYPED, STILL_CAPTURE, RECORDING
}
