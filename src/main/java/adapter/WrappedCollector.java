/*
 * Forwards each emitted value, unchanged and in order, to one downstream ValueCollector along with
 * the same continuation, so it can stand wherever a collector is expected.
 */
package adapter;

import collector.ValueCollector;
import coroutine.Resumable;

// Hands every value on to the downstream collector.
public final class WrappedCollector implements ValueCollector {
    public final ValueCollector downstream;

    public WrappedCollector(ValueCollector downstream, Object owner, int flags) {
        this.downstream = downstream;
    }

    @Override
    public void emit(Object value, Resumable continuation) {
        downstream.emit(value, continuation);
    }
}
