/*
 * Acts as one handler for many unrelated camera, encoder, profile-installer and remote-call jobs,
 * chosen by the integer type and the object held in target. The constructors pair each type with
 * its target, and the interface callbacks (onSuccess, onFailure, collect, accept, attachCompleter)
 * either switch on type or cast target to the one class that job needs. The other methods are
 * plain helpers that expect a matching target: JPEG building, device-state updates, feature
 * resolution, storage queries and listener release. Calling a method whose cast does not match the
 * constructed target fails with a ClassCastException, so each instance must only be used for the
 * job its type was built for. The type 16 instances that onSuccess creates wrap another handler
 * and reach the encoder through it.
 */
package app.camera.encode;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.StatFs;
import android.support.v4.media.session.Threads;
import android.util.Log;
import android.util.Size;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.lifecycle.Warnings;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;

import adapter.WrappedCollector;

import callback.CallbackHandle;

import camera.AnalysisUseCase;
import camera.CameraImage;
import camera.CameraUseCase;
import camera.CameraXInstance;
import camera.CameraXState;
import camera.CaptureFailedException;
import camera.FeatureGroupState;
import camera.ImageCaptureUseCase;
import camera.ImageReaderHolder;
import camera.PreviewUseCase;

import camerautil.CameraUtils;

import capture.ImageToEncode;
import capture.LatchedRunnable;

import check.Checks;

import client.RemoteClient;
import client.RequestParams;

import codec.EncodeException;

import collections.CollectionUtils;
import collections.ListUtils;
import collections.SetUtils;

import collector.ValueCollector;

import com.google.android.gms.internal.play_billing.UseCaseChecks;

import completer.CompleterResolver;
import completer.ResultCompleter;

import concurrent.PendingFuture;

import connection.ServiceConnector;

import coroutine.Resumable;

import diagnostics.DiagnosticsListener;

import encoder.EncoderInputBuffer;
import encoder.MediaEncoder;

import exif.ExifData;

import feature.Feature;

import featuregroup.FeatureSet;
import featuregroup.UseCaseType;

import featurekind.FeatureType;
import featurekind.TypedFeature;

import flow.MutableValue;
import flow.MutableValues;
import flow.ValueSource;

import future.FutureCallbacks;
import future.FutureChain;
import future.QuirkHolder;
import future.ResultListener;
import future.ResultStatus;

import holder.DefaultValue;

import image.PendingRelease;
import image.ProcessedImage;

import impl.CameraInfoSource;
import impl.CameraObserver;
import impl.CameraQuirks;
import impl.LensFacingOption;
import impl.ObserverRegistry;

import lang.Equality;

import metadata.ExifStream;

import provider.ProfileInstallerRunnable;
import provider.ProfileInstallerTask;

import registry.ListenerRegistry;

import remote.RemoteOptions;
import remote.RemoteRequest;

import resolution.FeatureResolution;
import resolution.FeatureResolved;
import resolution.FeatureUnresolved;
import resolution.UnsupportedFeatureError;

import resolve.ResolveException;

import resolver.MultiResolver;

import sentinel.Sentinels;

import service.ServiceClient;
import service.ServiceProxy;

import state.DeviceState;
import state.FinalState;
import state.RankedState;
import state.ReplaceableState;
import state.StateStream;
import state.UnknownState;

import symbol.SentinelValue;

import task.TaskCompletion;
import task.WrappedException;

import util.CameraLog;
import util.UnreachableLogger;

import video.FileOutputTarget;
import health.client.VideoEncoderSession;
import health.client.VideoRecorder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiTypeHandler implements ResultListener, StateStream, DiagnosticsListener, RemoteRequest, CompleterResolver {
    /**
     * Job selector, fixed at construction; onSuccess and onFailure switch on it, and the other
     * methods ignore it and rely on target's class instead.
     */
    public final int type;
    /**
     * Per-job state whose class depends on the constructor used; the two-argument (int, Object)
     * constructor lets callers supply any target directly.
     */
    public Object target;

    /**
     * Builds a fresh container for the types that need one: a set for 7, a counter for 12, an
     * observable value starting at UnknownState for 13 and an access-ordered map for 27. Every
     * other type gets a DefaultValue.
     */
    public MultiTypeHandler(int type) {
        this.type = type;
        switch (type) {
            case 7:
                target = new LinkedHashSet();
                return;
            case 12:
                target = new AtomicInteger(0);
                return;
            case 13:
                target = MutableValues.of(UnknownState.INSTANCE);
                return;
            case 27:
                // The third argument true makes iteration follow access order (least recently
                // accessed first) rather than insertion order.
                target = new LinkedHashMap<Object, Object>(0, 0.75f, true);
                return;
            default:
                target = new DefaultValue();
                return;
        }
    }

    /**
     * Leaves target null, so the caller must assign it before any method that casts target is
     * used.
     */
    public MultiTypeHandler(int type, boolean flag) {
        this.type = type;
    }

    public MultiTypeHandler(ServiceConnector serviceConnector, RemoteOptions remoteOptions) {
        this.type = 25;
        target = serviceConnector;
    }

    public MultiTypeHandler(FileOutputTarget fileOutputTarget) {
        this.type = 6;
        target = fileOutputTarget;
    }

    public MultiTypeHandler(CameraQuirks cameraQuirks) {
        this.type = 19;
        target = new QuirkHolder(cameraQuirks);
    }

    public MultiTypeHandler(boolean initialValue) {
        this.type = 20;
        target = new AtomicBoolean(initialValue);
    }

    // Returns an error naming the required use cases when none of them is bound, else null.
    public static UnsupportedFeatureError findConflict(Feature feature, List useCases) {
        // Each of the four scans stops at its first match; an empty list leaves all four flags
        // false, so every known feature type then reports its requirement.
        boolean hasImageCapture = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
                if (useCase instanceof ImageCaptureUseCase) {
                    hasImageCapture = true;
                    break;
                }
            }
        }
        boolean hasPreviewOrVideo = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
                if (useCase instanceof PreviewUseCase || UseCaseChecks.isVideoCapture(useCase)) {
                    hasPreviewOrVideo = true;
                    break;
                }
            }
        }
        boolean hasStreaming = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
                // Streaming here means preview, image analysis or video capture, which is wider
                // than the preview-or-video check above.
                if (useCase instanceof PreviewUseCase || useCase instanceof AnalysisUseCase || UseCaseChecks.isVideoCapture(useCase)) {
                    hasStreaming = true;
                    break;
                }
            }
        }
        boolean hasVideo = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
                if (UseCaseChecks.isVideoCapture(useCase)) {
                    hasVideo = true;
                    break;
                }
            }
        }
        // The feature type's ordinal picks the required use cases. For example, ordinal 3 with a
        // list holding only a PreviewUseCase leaves hasImageCapture false, so an error naming
        // IMAGE_CAPTURE is returned.
        int ordinal = feature.getType().ordinal();
        UseCaseType preview = UseCaseType.PREVIEW;
        UseCaseType videoCapture = UseCaseType.VIDEO_CAPTURE;
        String requirement;
        if (ordinal == 0) {
            requirement = preview + " or " + videoCapture;
            if (hasPreviewOrVideo) {
                requirement = null;
            }
        } else if (ordinal == 1) {
            requirement = preview + " or " + videoCapture + " or " + UseCaseType.IMAGE_ANALYSIS;
            if (hasStreaming) {
                requirement = null;
            }
        } else if (ordinal == 2) {
            TypedFeature typedFeature = (TypedFeature) feature;
            throw null;
        } else if (ordinal == 3) {
            requirement = UseCaseType.IMAGE_CAPTURE.toString();
            if (hasImageCapture) {
                requirement = null;
            }
        } else if (ordinal == 4) {
            requirement = videoCapture.toString();
            if (hasVideo) {
                requirement = null;
            }
        } else {
            // Ordinals beyond the handled ones are logged as unreachable and treated as having no
            // conflict.
            UnreachableLogger.unreachable();
            return null;
        }
        if (requirement != null) {
            return new UnsupportedFeatureError(requirement, feature);
        }
        return null;
    }

    @Override
    public Object collect(ValueCollector collector, Resumable continuation) {
        // The caller's collector is wrapped before the target stream sees it, so values pass
        // through the WrappedCollector first.
        return ((StateStream) target).collect(new WrappedCollector(collector, null, 0), continuation);
    }

    @Override
    public void accept(Object client, Object completion) {
        // Any throwable, checked or not, is passed on unchanged through rethrow, so this callback
        // can fail without declaring exceptions.
        try {
            RemoteClient remoteClient = (ServiceClient) client;
            TaskCompletion taskCompletion = (TaskCompletion) completion;
            ServiceProxy service = (ServiceProxy) remoteClient.getService();
            RequestParams params = (RequestParams) target;
            Parcel parcel = Parcel.obtain();
            // The parcel carries the interface token, then 0 for absent params or 1 followed by
            // the params, a layout the receiving binder must read in the same order.
            parcel.writeInterfaceToken(service.descriptor);
            if (params == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                params.writeToParcel(parcel, 0);
            }
            try {
                // One-way transaction, no reply parcel.
                service.binder.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                // The parcel is recycled even when transact throws, and the completion is only
                // given its result after the transaction was sent.
                parcel.recycle();
            }
            taskCompletion.setResult(null);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void addLensFacing(int lensFacing) {
        // -1 is rejected before it can enter the set; the set keeps lens-facing options in
        // insertion order.
        Checks.checkState("The specified lens facing is invalid.", lensFacing != -1);
        ((LinkedHashSet) target).add(new LensFacingOption(lensFacing));
    }

    @Override
    public ValueSource upstream() {
        return ((StateStream) target).upstream();
    }

    /**
     * Copies the first plane's JPEG bytes into a new array so the result no longer depends on the
     * image buffer, which processImage closes afterwards. When the JPEG-metadata quirk is present,
     * any bytes before a valid JPEG start are dropped.
     */
    public ProcessedImage buildImageResult(ImageToEncode imageToEncode, int format) {
        ProcessedImage processedImage = imageToEncode.packet;
        QuirkHolder quirkHolder = (QuirkHolder) target;
        CameraImage cameraImage = (CameraImage) processedImage.image;
        IncorrectJpegMetadataQuirk incorrectJpegMetadataQuirk = (IncorrectJpegMetadataQuirk) quirkHolder.quirk;
        int start = 0;
        byte[] bytes;
        if (incorrectJpegMetadataQuirk != null) {
            ByteBuffer buffer = cameraImage.getPlanes()[0].getBuffer();
            int capacity = buffer.capacity();
            bytes = new byte[capacity];
            ((Buffer) buffer).rewind();
            buffer.get(bytes);
            // Scanning starts at offset 2, just past the two-byte start-of-image marker.
            int searchIndex = 2;
            int markerIndex = 2;
            while (true) {
                byte marker;
                // A segment needs at least 4 bytes (marker plus two-byte length) to be read;
                // running past the end or finding a byte other than the 0xFF marker prefix (signed
                // -1) sends control to the fallback search.
                if (markerIndex + 4 <= capacity && (marker = bytes[markerIndex]) == -1) {
                    // Walk the JPEG segments until the start-of-scan marker.
                    if (marker != -1 || bytes[markerIndex + 1] != -38) {
                        // The big-endian length counts itself but not the two marker bytes, hence
                        // the +2. For example, length bytes 0x00 0x10 at index 2 move the index to
                        // 2 + 16 + 2 = 20.
                        markerIndex += ((bytes[markerIndex + 2] & 0xff) << 8 | bytes[markerIndex + 3] & 0xff) + 2;
                        continue;
                    }
                } else {
                    // Segment structure is broken: look for the start-of-image marker instead.
                    while (true) {
                        int next = searchIndex + 1;
                        // If no start-of-image pair is found before the end, start becomes -1 and
                        // the full unmodified copy is kept.
                        if (next >= capacity) {
                            start = -1;
                            break;
                        }
                        if (bytes[searchIndex] == -1 && bytes[next] == -40) {
                            start = searchIndex;
                            break;
                        }
                        searchIndex = next;
                    }
                    if (start == -1) {
                        break;
                    }
                }
                // Reached either at the start-of-scan marker with start still 0, or after the
                // fallback found a start-of-image pair; the copy runs from start to the buffer's
                // limit.
                bytes = Arrays.copyOfRange(bytes, start, buffer.limit());
                break;
            }
        } else {
            ByteBuffer buffer = cameraImage.getPlanes()[0].getBuffer();
            bytes = new byte[buffer.capacity()];
            ((Buffer) buffer).rewind();
            buffer.get(bytes);
        }
        ExifData exifData = processedImage.exif;
        // Exif is required here; a packet without it fails with a NullPointerException before any
        // result is built.
        Objects.requireNonNull(exifData);
        return new ProcessedImage(bytes, exifData, format, processedImage.size, processedImage.cropRect, processedImage.rotationDegrees, processedImage.transform, processedImage.captureResult);
    }

    /**
     * The source image is closed on every path, whether the format read, the conversion or neither
     * fails. YUV_420_888 is re-encoded to JPEG bytes. JPEG and JPEG_R are copied through, and any
     * other format is rejected.
     */
    public Object processImage(Object input) throws Exception {
        try {
            ImageToEncode imageToEncode = (ImageToEncode) input;
            ProcessedImage processedImage = imageToEncode.packet;
            int format;
            try {
                // Reading the format is guarded on its own so the image is closed even if that
                // read throws.
                format = processedImage.format;
            } catch (Throwable error) {
                ((CameraImage) processedImage.image).close();
                throw error;
            }
            Object image = processedImage.image;
            ProcessedImage result;
            try {
                if (format != ImageFormat.YUV_420_888) {
                    if (format != ImageFormat.JPEG && format != ImageFormat.JPEG_R) {
                        throw new IllegalArgumentException("Unexpected format: " + format);
                    }
                    result = buildImageResult(imageToEncode, format);
                } else {
                    result = encodeToJpeg(imageToEncode);
                }
            } catch (Throwable error) {
                ((CameraImage) processedImage.image).close();
                throw error;
            }
            ((CameraImage) image).close();
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public DeviceState getCurrentState() {
        return (DeviceState) ((MutableValue) target).getValue();
    }

    /**
     * Lock-free update that retries the compare-and-set until no other thread changed the value
     * between the read and the write.
     */
    public void updateState(DeviceState newState) {
        MutableValue mutableValue = (MutableValue) target;
        Object current;
        Object next;
        do {
            current = mutableValue.getValue();
            DeviceState currentState = (DeviceState) current;
            next = currentState;
            // ReplaceableState and UnknownState are always replaced. A RankedState is replaced
            // only by a higher level, so a current level 2 stays when the new level is 1 or 2. A
            // FinalState is written back unchanged, and any other state logs unreachable and
            // returns without writing.
            if (!(next instanceof ReplaceableState) && !Equality.areEqual(next, UnknownState.INSTANCE)) {
                if (!(next instanceof RankedState)) {
                    if (!(next instanceof FinalState)) {
                        UnreachableLogger.unreachable();
                        return;
                    }
                } else if (newState.level > currentState.level) {
                    next = newState;
                }
            } else {
                next = newState;
            }
            // Nulls are swapped for the NULL sentinel on both sides before compareAndSet.
            SentinelValue nullValue = Sentinels.NULL;
            if (current == null) {
                current = nullValue;
            }
            if (next == null) {
                next = nullValue;
            }
        } while (!mutableValue.compareAndSet(current, next));
    }

    public void release(CallbackHandle handle) {
        // Retained handles stay registered; others are removed while holding the listener list's
        // own lock, so the removal cannot interleave with other code that locks the same list.
        if (!handle.retained) {
            ListenerRegistry listenerRegistry = (ListenerRegistry) target;
            synchronized (listenerRegistry.listeners) {
                listenerRegistry.listeners.remove(handle);
            }
        }
    }

    /**
     * Searches subsets of candidates in priority order by recursion: at each index it first tries
     * including the candidate, then excluding it. For candidates [A, B] the tried order is {A, B},
     * {A}, {B}, {}, and the first set that resolves wins, so earlier candidates are kept whenever
     * possible. The search may visit 2^n leaves for n candidates.
     */
    public FeatureResolution resolveFeatures(FeatureGroupState featureGroupState, ArrayList candidates, int index, List selected) {
        if (index >= candidates.size()) {
            // Base case: the group's required features are joined with the selected ones and the
            // set must pass three checks in turn: one feature per type, each feature supported on
            // this camera, and the whole group accepted by checkFeatureGroup.
            LinkedHashSet features = SetUtils.plus(featureGroupState.features, selected);
            CameraLog.debug("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = " + features + ", useCases = " + featureGroupState.useCases);
            ArrayList featureTypes = new ArrayList(CollectionUtils.collectionSizeOrDefault(features, 10));
            Iterator it = features.iterator();
            while (it.hasNext()) {
                featureTypes.add(((Feature) it.next()).getType());
            }
            // Converting the type list to a set and back leaves each type once, so each type is
            // counted only one time.
            Iterator typeIterator = ListUtils.toList(ListUtils.toSet(featureTypes)).iterator();
            while (typeIterator.hasNext()) {
                FeatureType featureType = (FeatureType) typeIterator.next();
                ArrayList sameType = new ArrayList();
                for (Object feature : features) {
                    if (((Feature) feature).getType() == featureType) {
                        sameType.add(feature);
                    }
                }
                // At most one feature of each type may be selected.
                if (sameType.size() > 1) {
                    return FeatureUnresolved.INSTANCE;
                }
            }
            CameraInfoSource cameraInfoSource = (CameraInfoSource) target;
            FeatureSet featureSet = new FeatureSet(features);
            Iterator featureIterator = features.iterator();
            while (featureIterator.hasNext()) {
                Feature feature = (Feature) featureIterator.next();
                if (!feature.isSupported(featureGroupState, cameraInfoSource)) {
                    CameraLog.debug("CameraInfoInternal", feature + " is not supported.");
                    return FeatureUnresolved.INSTANCE;
                }
            }
            try {
                CameraUtils.checkFeatureGroup(cameraInfoSource, featureGroupState, featureSet);
            } catch (IllegalArgumentException | ResolveException error) {
                if (CameraLog.isLoggable(Log.DEBUG, "CameraInfoInternal")) {
                    Log.d("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", error);
                }
                return FeatureUnresolved.INSTANCE;
            }
            return new FeatureResolved(new FeatureSet(features));
        } else {
            int nextIndex = index + 1;
            // The candidate is appended to a new list, so the exclusion branch below still sees
            // the unchanged selected list.
            FeatureResolution withCandidate = resolveFeatures(featureGroupState, candidates, nextIndex, ListUtils.plus(selected, candidates.get(index)));
            if (withCandidate instanceof FeatureResolved) {
                return withCandidate;
            }
            return resolveFeatures(featureGroupState, candidates, nextIndex, selected);
        }
    }

    @Override
    public Object attachCompleter(ResultCompleter completer) {
        FutureChain futureChain = (FutureChain) target;
        // A second completer fails the state check, so the chain can only be bound once.
        Checks.checkState("The result can only set once!", futureChain.completer == null);
        futureChain.completer = completer;
        // The returned string only labels the chain; it is not a result value.
        return "FutureChain[" + futureChain + "]";
    }

    @Override
    public void onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    public long getAvailableBytes() {
        FileOutputTarget fileOutputTarget = (FileOutputTarget) target;
        try {
            if (fileOutputTarget instanceof FileOutputTarget) {
                // Free space is read from the output file's parent directory, since the file may
                // not exist yet.
                File parentFile = fileOutputTarget.fileOptions.file.getParentFile();
                String path = parentFile.getPath();
                return new StatFs(path).getAvailableBytes();
            }
            throw new AssertionError("Unknown OutputOptions: " + fileOutputTarget);
        } catch (RuntimeException error) {
            CameraLog.warn("OutputStorageImpl", "Fail to access the available bytes.", error);
            return Long.MAX_VALUE;
        }
    }

    @Override
    public void onFailure(Throwable error) {
        try {
            switch (this.type) {
                // Type 1 shuts down: it runs the profile installer task on the main thread,
                // detaches the task's observers from CameraX, moves CameraX toward shutdown and
                // then clears the task's state.
                case 1: {
                    ProfileInstallerTask profileInstallerTask = (ProfileInstallerTask) this.target;
                    ProfileInstallerRunnable profileInstallerRunnable = new ProfileInstallerRunnable(0, profileInstallerTask);
                    // Runs the runnable inline on the main thread. Otherwise it posts to the
                    // main looper and blocks up to 30000 ms (30 s). A failed post, a timeout or an
                    // interrupt each raise an exception.
                    if (Threads.isMainThread()) {
                        profileInstallerRunnable.run();
                    } else {
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        // The post must succeed or the state check throws; the LatchedRunnable
                        // counts the latch down so the wait below can end.
                        Checks.checkState("Unable to post to main thread", new Handler(Looper.getMainLooper()).post(new LatchedRunnable(17, profileInstallerRunnable, countDownLatch)));
                        try {
                            if (!countDownLatch.await(30000L, TimeUnit.MILLISECONDS)) {
                                throw new IllegalStateException("Timeout to wait main thread execution");
                            }
                        } catch (InterruptedException interrupted) {
                            throw new WrappedException(interrupted);
                        }
                    }
                    CameraXInstance cameraXInstance = (CameraXInstance) profileInstallerTask.cameraX;
                    PendingFuture shutdownFuture;
                    if (cameraXInstance != null) {
                        ObserverRegistry observerRegistry = cameraXInstance.observerRegistry;
                        CopyOnWriteArrayList observers = observerRegistry.observers;
                        // Drop the observers owned by this task, keeping the others in order.
                        int size = observers.size();
                        int kept = 0;
                        for (int i = 0; i < size; i++) {
                            Object observer = observers.get(i);
                            if (!((CameraObserver) observer).owner.equals(profileInstallerTask)) {
                                if (kept != i) {
                                    observers.set(kept, observer);
                                }
                                kept++;
                            }
                        }
                        if (kept < observers.size()) {
                            for (int last = observers.size() - 1; last >= kept; last--) {
                                observers.remove(last);
                            }
                        }
                        // State changes and the retry-token removal happen under CameraX's lock so
                        // they cannot interleave with a concurrent start-up.
                        synchronized (cameraXInstance.lock) {
                            cameraXInstance.handler.removeCallbacksAndMessages("retry_token");
                            int stateIndex = CameraXState.toIndex(cameraXInstance.state);
                            // Index 0 needs no work and gets an already completed future. Index 1
                            // cannot be shut down and throws. Indexes 2 and 3 cancel
                            // initialization and start a new shutdown future, and any other index
                            // reuses the shutdown future already stored.
                            if (stateIndex == 0) {
                                cameraXInstance.state = 5;
                                shutdownFuture = ResultStatus.COMPLETED;
                            } else if (stateIndex == 1) {
                                throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
                            } else {
                                if (stateIndex == 2 || stateIndex == 3) {
                                    cameraXInstance.state = 5;
                                    CameraXInstance.cancelInit(cameraXInstance.initFuture);
                                    cameraXInstance.shutdownFuture = CameraUtils.toFuture(new MultiResolver(11, cameraXInstance));
                                }
                                shutdownFuture = cameraXInstance.shutdownFuture;
                            }
                        }
                    } else {
                        shutdownFuture = ResultStatus.COMPLETED;
                    }
                    // The task's futures and maps are reset under its own lock, so readers holding
                    // that lock see either the old state or the cleared one.
                    synchronized (profileInstallerTask.lock) {
                        profileInstallerTask.initFuture = null;
                        profileInstallerTask.shutdownFuture = shutdownFuture;
                        profileInstallerTask.cameraMap.clear();
                        profileInstallerTask.lifecycleSet.clear();
                    }
                    profileInstallerTask.configure(null, null);
                    return;
                }
                case 4: {
                    VideoRecorder videoRecorder = (VideoRecorder) target;
                    // A failure is only meaningful while a recording is active; the check throws
                    // otherwise.
                    Checks.checkState("In-progress recording shouldn't be null", videoRecorder.activeRecording != null);
                    if (!videoRecorder.activeRecording.stopping) {
                        CameraLog.debug("Recorder", "Encodings end with error: " + error);
                        // A recording that is already stopping is left alone; otherwise it
                        // finishes with a code that depends on whether an output target is set.
                        videoRecorder.finishRecording(videoRecorder.outputTarget == null ? 8 : 6, error);
                    }
                    return;
                }
                case 5:
                    CameraLog.warn("VideoEncoderSession", "VideoEncoder configuration failed.", error);
                    ((VideoEncoderSession) target).terminate();
                    return;
                case 8:
                    ((CameraImage) target).close();
                    return;
                case 9:
                    ((ImageReaderHolder) target).close();
                    return;
                case 11:
                    break;
                case 16: {
                    // Type 16 handlers are built in onSuccess with another handler as target, so
                    // the encoder is reached through that handler's target.
                    MediaEncoder mediaEncoder = (MediaEncoder) ((MultiTypeHandler) this.target).target;
                    // Codec exceptions are reported with kind 1 and every other failure with kind
                    // 0.
                    if (error instanceof MediaCodec.CodecException) {
                        mediaEncoder.handleEncodeError(1, error.getMessage(), error);
                        break;
                    }
                    mediaEncoder.handleEncodeError(0, error.getMessage(), error);
                    break;
                }
                default:
                    ((MediaEncoder) target).handleEncodeError(0, "Unable to acquire InputBuffer.", error);
                    return;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void onResultReceived(int code, Object data) {
        String str;
        switch (code) {
            case ProfileInstaller.RESULT_INSTALL_SUCCESS:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case ProfileInstaller.RESULT_ALREADY_INSTALLED:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case ProfileInstaller.RESULT_NOT_WRITABLE:
                str = "RESULT_NOT_WRITABLE";
                break;
            case ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case ProfileInstaller.RESULT_IO_EXCEPTION:
                str = "RESULT_IO_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_PARSE_EXCEPTION:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_META_FILE_REQUIRED_BUT_NOT_FOUND:
            default:
                str = "";
                break;
            case ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Only these three codes are logged as errors, and for them data is cast to Throwable. A
        // missing meta file and unknown codes log an empty message.
        if (code == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND || code == ProfileInstaller.RESULT_IO_EXCEPTION || code == ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Log.e("ProfileInstaller", str, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) target).setResultCode(code);
    }

    @Override
    public void onSuccess(Object result) {
        // Only types 4, 11 and buffer-acquisition handlers act on success; the other listed types
        // ignore it.
        switch (this.type) {
            case 1:
                return;
            case 4:
                CameraLog.debug("Recorder", "Encodings end successfully.");
                VideoRecorder videoRecorder = (VideoRecorder) this.target;
                // Success still finishes with any error code and cause recorded earlier on the
                // recorder.
                videoRecorder.finishRecording(videoRecorder.errorCode, videoRecorder.errorCause);
                return;
            case 5:
                return;
            case 8:
                return;
            case 9:
                return;
            case 11:
                ((PendingRelease) this.target).run();
                return;
            case 16:
                return;
            default:
                // The acquired buffer is stamped with the encoder's current uptime, then submitted
                // unless it was already terminated.
                EncoderInputBuffer inputBuffer = (EncoderInputBuffer) result;
                MediaEncoder mediaEncoder = (MediaEncoder) this.target;
                inputBuffer.setPresentationTime(mediaEncoder.timeProvider.uptimeUs());
                if (!inputBuffer.terminated.get()) {
                    inputBuffer.submitting = true;
                    inputBuffer.submit();
                    // A type 16 handler wrapping this one watches the buffer's termination and
                    // reports failures to the same encoder on its executor.
                    FutureCallbacks.addCallback(FutureCallbacks.nonCancellationPropagating(inputBuffer.terminationFuture), new MultiTypeHandler(16, this), mediaEncoder.executor);
                    return;
                }
                Warnings.warn("The buffer is submitted or canceled.");
                return;
        }
    }

    /**
     * Takes and clears the pending mode in one step under its lock, then calls updateMode only if
     * that mode differs from the current one.
     */
    public void resetIfChanged() {
        ImageCaptureUseCase imageCaptureUseCase = (ImageCaptureUseCase) target;
        synchronized (imageCaptureUseCase.pendingMode) {
            Integer pending = (Integer) imageCaptureUseCase.pendingMode.getAndSet(null);
            if (pending != null) {
                if (pending.intValue() != imageCaptureUseCase.getMode()) {
                    imageCaptureUseCase.updateMode();
                }
                return;
            }
        }
    }

    /**
     * Encodes the cropped, rotated YUV image to JPEG at the requested quality and reads Exif back
     * from the produced bytes. The returned geometry describes the cropped image alone.
     */
    public static ProcessedImage encodeToJpeg(ImageToEncode imageToEncode) throws CaptureFailedException {
        ProcessedImage processedImage = imageToEncode.packet;
        CameraImage cameraImage = (CameraImage) processedImage.image;
        Rect rect = processedImage.cropRect;
        byte[] jpegBytes;
        try {
            jpegBytes = CameraLog.encodeJpeg(cameraImage, rect, imageToEncode.jpegQuality, processedImage.rotationDegrees);
        } catch (EncodeException encodeError) {
            throw new CaptureFailedException(1, "Failed to encode the image to JPEG.", encodeError);
        }
        ExifData exifData;
        try {
            exifData = new ExifData(new ExifStream(new ByteArrayInputStream(jpegBytes)));
        } catch (IOException readError) {
            throw new CaptureFailedException(0, "Failed to extract Exif from YUV-generated JPEG", readError);
        }
        // The new size and crop rect cover the whole encoded image. For example, a crop of (100,
        // 50)-(740, 530) gives a 640x480 size and a crop rect of (0, 0)-(640, 480).
        Size size = new Size(rect.width(), rect.height());
        Rect cropRect = new Rect(0, 0, rect.width(), rect.height());
        Matrix transform = new Matrix(processedImage.transform);
        // The encoded image starts at the crop rect's origin.
        transform.postTranslate(-rect.left, -rect.top);
        return new ProcessedImage(jpegBytes, exifData, ImageFormat.JPEG, size, cropRect, processedImage.rotationDegrees, transform, processedImage.captureResult);
    }

    public MultiTypeHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
