/*
 * Robolectric tests of several small handler roles, each built with a different leading number: a
 * device-state holder that can be collected, a lens-facing set, the release of registry listeners
 * and a one-shot future chain.
 */
package app.camera.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import callback.CallbackHandle;
import future.FutureChain;
import impl.LensFacingOption;
import registry.ListenerRegistry;
import state.DeviceState;
import state.FinalState;
import state.RankedState;
import state.ReplaceableState;
import state.UnknownState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateTest {
    @Test
    public void deviceStateIsCollected() {
        MultiTypeHandler handler = new MultiTypeHandler(13);
        List<Object> seen = new ArrayList<>();
        // The collector is called at once with the current value, UnknownState before any update,
        // and then with each accepted state.
        handler.collect((value, continuation) -> seen.add(value), null);
        RankedState ranked = new RankedState(2);
        handler.updateState(ranked);
        assertSame(ranked, handler.getCurrentState());
        assertEquals(List.of(UnknownState.INSTANCE, ranked), seen);
        // upstream() hands back the handler's target object itself.
        assertSame(handler.target, handler.upstream());
    }

    @Test
    public void deviceStateRanking() {
        MultiTypeHandler handler = new MultiTypeHandler(13);
        // A replaceable state gives way to any state, a ranked one only to a higher level.
        handler.updateState(new ReplaceableState(5));
        DeviceState ranked = new RankedState(1);
        handler.updateState(ranked);
        handler.updateState(new RankedState(0));
        assertSame(ranked, handler.getCurrentState());
        // A final state at level 3 beats ranked 1, and after it even ranked 9 is refused.
        DeviceState last = new FinalState(3);
        handler.updateState(last);
        handler.updateState(new RankedState(9));
        assertSame(last, handler.getCurrentState());
    }

    @Test
    public void lensFacingKeepsOrderAndRejectsMinusOne() {
        MultiTypeHandler handler = new MultiTypeHandler(7);
        handler.addLensFacing(1);
        handler.addLensFacing(0);
        // -1 is rejected with an exception rather than stored, which the size of 2 below confirms.
        assertEquals("The specified lens facing is invalid.", assertThrows(IllegalStateException.class, () -> handler.addLensFacing(-1)).getMessage());
        // The copy keeps the set's iteration order, so the checks expect insertion order, 1 then
        // 0.
        List<Object> options = new ArrayList<>((Set<Object>) handler.target);
        assertEquals(2, options.size());
        assertEquals(1, ((LensFacingOption) options.get(0)).lensFacing);
        assertEquals(0, ((LensFacingOption) options.get(1)).lensFacing);
    }

    @Test
    public void releaseKeepsRetainedHandles() {
        ListenerRegistry registry = new ListenerRegistry();
        CallbackHandle retained = new CallbackHandle();
        retained.retained = true;
        CallbackHandle plain = new CallbackHandle();
        registry.listeners.add(retained);
        registry.listeners.add(plain);
        MultiTypeHandler handler = new MultiTypeHandler(3, registry);
        // Releasing a retained handle leaves it registered; the plain one is removed.
        handler.release(retained);
        handler.release(plain);
        assertEquals(List.of(retained), registry.listeners);
    }

    @Test
    public void futureChainCompletesThroughItsCompleter() throws Exception {
        FutureChain chain = new FutureChain();
        chain.completer.set("done");
        assertEquals("done", chain.future.get());
        MultiTypeHandler handler = new MultiTypeHandler(2, chain);
        // The completer already holds "done", so the handler's attach fails with the one-time-set
        // error.
        assertEquals("The result can only set once!", assertThrows(IllegalStateException.class, () -> handler.attachCompleter(chain.completer)).getMessage());
    }
}
