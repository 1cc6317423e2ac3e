/*
 * Robolectric tests of the handler's remote-call and install-result paths. accept sends a
 * RequestParams through a ServiceClient to a local Binder, which FakeService unpacks and records,
 * and it completes the TaskCompletion only after the transaction succeeds. onResultReceived and
 * onDiagnosticReceived set the wrapped receiver's result code and log under the ProfileInstaller
 * tag.
 */
package app.camera.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallReceiver;

import client.RequestParams;
import service.ServiceClient;
import service.ServiceProxy;
import task.TaskCompletion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    // Plays the remote service: keeps what each transaction carried.
    static class FakeService extends Binder {
        final List<Object> received = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("remote.Service");
            received.add(code);
            received.add(flags);
            received.add(data.readInt());
            received.add(data.dataAvail() > 0 ? data.readString() : null);
            return true;
        }
    }

    @Test
    public void requestIsSentOneWay() {
        FakeService service = new FakeService();
        ServiceClient client = new ServiceClient(new ServiceProxy(service, "remote.Service"));
        TaskCompletion completion = new TaskCompletion();
        new MultiTypeHandler(2, new RequestParams("frame")).accept(client, completion);
        new MultiTypeHandler(2, null).accept(client, new TaskCompletion());
        // Both calls carry code 1 and flag 1, IBinder.FLAG_ONEWAY; then a 1 followed by "frame"
        // for the request, and a lone 0 when the params are null.
        assertEquals(Arrays.asList(1, 1, 1, "frame", 1, 1, 0, null), service.received);
        assertTrue(completion.future.isDone());
    }

    @Test
    public void failedTransactLeavesTheTaskOpen() {
        ServiceClient client = new ServiceClient(new ServiceProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException("service died");
            }
        }, "remote.Service"));
        TaskCompletion completion = new TaskCompletion();
        // The RemoteException thrown in onTransact reaches the caller of accept, and the task is
        // never completed.
        assertThrows(RemoteException.class, () -> new MultiTypeHandler(2, new RequestParams("frame")).accept(client, completion));
        assertFalse(completion.future.isDone());
    }

    @Test
    public void installResultIsLoggedAndSet() {
        ProfileInstallReceiver receiver = new ProfileInstallReceiver();
        // setResultCode throws without a pending result, so the receiver is given one before the
        // handler runs.
        receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0));
        MultiTypeHandler handler = new MultiTypeHandler(2, receiver);
        handler.onResultReceived(1, null);
        assertEquals(1, receiver.getResultCode());
        Throwable error = new RuntimeException("io");
        handler.onResultReceived(7, error);
        assertEquals(7, receiver.getResultCode());
        handler.onDiagnosticReceived();
        // Index order follows call order; the test expects no other entries under this tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertSame(error, logs.get(1).throwable);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(2).msg);
    }
}
