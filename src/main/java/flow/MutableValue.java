/*
 * Holds one value that changes only through compareAndSet; each collector gets the current value
 * when it starts collecting and every later change, on the thread that made it.
 */
package flow;

import collector.ValueCollector;
import coroutine.Resumable;
import lang.Equality;
import sentinel.Sentinels;
import state.StateStream;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

// A value that collectors follow: each gets the current value, then every change.
public class MutableValue implements StateStream, ValueSource {
    // A null is held as Sentinels.NULL.
    private Object value;
    private final CopyOnWriteArrayList<Consumer<Object>> collectors = new CopyOnWriteArrayList<>();

    public MutableValue(Object initial) {
        // A null start is stored as the sentinel, and getValue maps it back to null.
        value = initial == null ? Sentinels.NULL : initial;
    }

    public synchronized Object getValue() {
        return value == Sentinels.NULL ? null : value;
    }

    public boolean compareAndSet(Object expect, Object update) {
        synchronized (this) {
            // The comparison uses equals rather than identity.
            if (!Equality.areEqual(value, expect)) {
                return false;
            }
            if (Equality.areEqual(value, update)) {
                // Setting an equal value reports success without notifying anyone.
                return true;
            }
            value = update;
        }
        // Collectors run after the lock is released, so a slow collector cannot block other
        // writers.
        Object current = getValue();
        for (Consumer<Object> collector : collectors) {
            collector.accept(current);
        }
        return true;
    }

    @Override
    public Object collect(ValueCollector collector, Resumable continuation) {
        // Registering before sending the current value means no change made after this point is
        // missed. The method always returns null.
        collectors.add(value -> collector.emit(value, continuation));
        collector.emit(getValue(), continuation);
        return null;
    }

    @Override
    public ValueSource upstream() {
        return this;
    }
}
