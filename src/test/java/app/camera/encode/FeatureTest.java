/*
 * Robolectric tests of how the handler matches camera features to bound use cases and resolves
 * candidates against supported feature groups. findConflict should return an exception naming the
 * use cases a feature needs, or null once one of them is bound. resolveFeatures is driven through
 * the resolve helper, which lists the supported groups in priority order. Its outcome is read
 * either as the feature set of a FeatureResolved or as the FeatureUnresolved singleton.
 */
package app.camera.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import camera.FeatureGroupState;
import camera.ImageCaptureUseCase;
import camera.PreviewUseCase;
import camera.VideoCaptureUseCase;
import camera.AnalysisUseCase;
import feature.Feature;
import featurekind.FeatureType;
import impl.CameraInfoSource;
import resolution.FeatureResolution;
import resolution.FeatureResolved;
import resolution.FeatureUnresolved;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureTest {
    private final Feature stream = new Feature("A", FeatureType.STREAM);
    private final Feature still = new Feature("B", FeatureType.STILL_CAPTURE);
    private final Feature recording = new Feature("C", FeatureType.RECORDING);
    /**
     * Binds preview, image capture and video capture, so no candidate in the first-group test is
     * dropped for a missing use case.
     */
    private final List bound = Arrays.asList(new PreviewUseCase(), new ImageCaptureUseCase(), new VideoCaptureUseCase());

    private static FeatureResolution resolve(List<Set> groups, FeatureGroupState state, Feature... candidates) {
        MultiTypeHandler handler = new MultiTypeHandler(2, new CameraInfoSource(groups));
        return handler.resolveFeatures(state, new ArrayList(Arrays.asList(candidates)), 0, new ArrayList());
    }

    @Test
    public void findConflictNamesTheMissingUseCases() {
        Feature previewOrVideo = new Feature("P", FeatureType.PREVIEW_OR_VIDEO);
        // Only image capture is bound, so the message names both use cases that would satisfy a
        // preview-or-video feature.
        assertEquals("P requires PREVIEW or VIDEO_CAPTURE", MultiTypeHandler.findConflict(previewOrVideo, List.of(new ImageCaptureUseCase())).getMessage());
        assertNull(MultiTypeHandler.findConflict(previewOrVideo, List.of(new PreviewUseCase())));
        assertNull(MultiTypeHandler.findConflict(previewOrVideo, List.of(new VideoCaptureUseCase())));
        // Only the message tail is checked here: the use case that the stream, still and recording
        // types each need.
        assertTrue(MultiTypeHandler.findConflict(stream, List.of(new ImageCaptureUseCase())).getMessage().endsWith("IMAGE_ANALYSIS"));
        assertNull(MultiTypeHandler.findConflict(stream, List.of(new AnalysisUseCase())));
        assertTrue(MultiTypeHandler.findConflict(still, List.of(new PreviewUseCase())).getMessage().endsWith("IMAGE_CAPTURE"));
        assertNull(MultiTypeHandler.findConflict(still, List.of(new ImageCaptureUseCase())));
        assertTrue(MultiTypeHandler.findConflict(recording, List.of(new PreviewUseCase())).getMessage().endsWith("VIDEO_CAPTURE"));
        assertNull(MultiTypeHandler.findConflict(recording, List.of(new VideoCaptureUseCase())));
    }

    @Test
    public void resolveFeaturesKeepsTheFirstSupportedGroup() {
        FeatureGroupState state = new FeatureGroupState(Set.of(), bound);
        // Both groups could run, but only the first is kept; the list comparison also expects
        // stream ahead of still.
        FeatureResolution resolution = resolve(List.of(Set.of(stream, still), Set.of(recording)), state, stream, still, recording);
        assertEquals(List.of(stream, still), new ArrayList(((FeatureResolved) resolution).featureSet.features));
    }

    @Test
    public void resolveFeaturesDropsWhatCannotRun() {
        FeatureGroupState state = new FeatureGroupState(Set.of(), List.of(new PreviewUseCase()));
        Feature otherStream = new Feature("D", FeatureType.STREAM);
        // One of a type; an unlisted feature and one whose use case is not bound are dropped.
        FeatureResolution resolution = resolve(List.of(Set.of(stream, otherStream, still)), state, stream, otherStream, still, recording);
        assertEquals(Set.of(stream), ((FeatureResolved) resolution).featureSet.features);
        // Fixed features alone, or unresolved when even they are not supported.
        FeatureGroupState fixed = new FeatureGroupState(Set.of(otherStream), List.of(new PreviewUseCase()));
        // The only candidate, recording, is dropped, which leaves just the fixed otherStream
        // because its group is supported.
        assertEquals(Set.of(otherStream), ((FeatureResolved) resolve(List.of(Set.of(otherStream)), fixed, recording)).featureSet.features);
        // The sole group {stream} lacks the fixed otherStream, so the shared FeatureUnresolved
        // instance is returned, checked by identity.
        assertSame(FeatureUnresolved.INSTANCE, resolve(List.of(Set.of(stream)), fixed, stream));
    }
}
