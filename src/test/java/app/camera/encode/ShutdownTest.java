/*
 * Robolectric tests of the handler's shutdown-on-failure path and of its capture-mode reset.
 * onFailure on a ProfileInstallerTask unbinds the camera's use cases and drops the task's
 * observers at once. It then shuts the CameraXInstance down according to its state, while the
 * task's own fields are cleared only after the main looper runs.
 */
package app.camera.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import camera.CameraXInstance;
import camera.ImageCaptureUseCase;
import concurrent.PendingFuture;
import future.ResultStatus;
import impl.CameraObserver;
import provider.ProfileInstallerTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShutdownTest {
    /**
     * Gives the task a pending init future and one lifecycle owner, so each test can see them
     * cleared.
     */
    private static ProfileInstallerTask task(CameraXInstance instance) {
        ProfileInstallerTask task = new ProfileInstallerTask();
        task.configure(instance, "context");
        task.initFuture = new PendingFuture();
        task.lifecycleSet.add("owner");
        return task;
    }

    @Test
    public void failureShutsTheCameraDown() {
        CameraXInstance instance = new CameraXInstance();
        instance.state = 4;
        instance.initFuture = new PendingFuture();
        ProfileInstallerTask task = task(instance);
        List<Object> bound = new ArrayList<>(List.of("preview"));
        task.cameraMap.put("camera", bound);
        CameraObserver other = new CameraObserver("other");
        CameraObserver later = new CameraObserver("later");
        // Two observers belong to the task and are interleaved with two that do not; removal must
        // keep the others in their order.
        instance.observerRegistry.observers.addAll(List.of(new CameraObserver(task), other, new CameraObserver(task), later));
        new MultiTypeHandler(1, task).onFailure(new RuntimeException());
        assertTrue(bound.isEmpty());
        assertEquals(List.of(other, later), instance.observerRegistry.observers);
        // State 4 moves to 5 and the pending init future is cancelled. The task shares the
        // instance's shutdown future, which finishes only after the main looper is idled.
        assertEquals(5, instance.state);
        assertTrue(instance.initFuture.isCancelled());
        assertSame(instance.shutdownFuture, task.shutdownFuture);
        assertFalse(task.shutdownFuture.isDone());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.shutdownFuture.isDone());
        assertNull(task.initFuture);
        assertTrue(task.cameraMap.isEmpty());
        assertTrue(task.lifecycleSet.isEmpty());
        assertNull(task.cameraX);
    }

    @Test
    public void shutdownDependsOnTheInstanceState() {
        ProfileInstallerTask alone = task(null);
        new MultiTypeHandler(1, alone).onFailure(new RuntimeException());
        // With no instance there is nothing to stop, so the shutdown future is the shared
        // COMPLETED constant.
        assertSame(ResultStatus.COMPLETED, alone.shutdownFuture);
        CameraXInstance initializing = new CameraXInstance();
        initializing.state = 2;
        // State 2 refuses shutdown with this exception.
        assertEquals("CameraX could not be shutdown when it is initializing.", assertThrows(IllegalStateException.class, () -> new MultiTypeHandler(1, task(initializing)).onFailure(new RuntimeException())).getMessage());
        CameraXInstance stopped = new CameraXInstance();
        stopped.state = 5;
        stopped.shutdownFuture = new PendingFuture();
        ProfileInstallerTask again = task(stopped);
        new MultiTypeHandler(1, again).onFailure(new RuntimeException());
        // At state 5 the instance's existing shutdown future is reused rather than replaced.
        assertSame(stopped.shutdownFuture, again.shutdownFuture);
        ProfileInstallerTask fresh = task(new CameraXInstance());
        new MultiTypeHandler(1, fresh).onFailure(new RuntimeException());
        // A new instance at its default state also yields COMPLETED.
        assertSame(ResultStatus.COMPLETED, fresh.shutdownFuture);
    }

    @Test
    public void failureOffTheMainThreadUnbindsThere() throws Exception {
        ProfileInstallerTask task = task(null);
        List<Object> bound = new ArrayList<>(List.of("preview"));
        task.cameraMap.put("camera", bound);
        Thread worker = new Thread(() -> new MultiTypeHandler(1, task).onFailure(new RuntimeException()));
        worker.start();
        // Idling the main looper until the worker ends runs whatever the worker hands to the main
        // thread; afterwards the unbind and the completed shutdown are expected.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(bound.isEmpty());
        assertSame(ResultStatus.COMPLETED, task.shutdownFuture);
    }

    @Test
    public void changedModeIsAppliedAgain() {
        ImageCaptureUseCase useCase = new ImageCaptureUseCase();
        useCase.mode = 1;
        MultiTypeHandler handler = new MultiTypeHandler(10, useCase);
        useCase.pendingMode.set(1);
        // The pending mode equals the current mode 1, so nothing is applied.
        handler.resetIfChanged();
        assertNull(useCase.appliedMode);
        useCase.pendingMode.set(2);
        handler.resetIfChanged();
        // Pending 2 differs from mode 1, so the current mode 1 is applied again and the pending
        // value is cleared.
        assertEquals(Integer.valueOf(1), useCase.appliedMode);
        assertNull(useCase.pendingMode.get());
    }
}
