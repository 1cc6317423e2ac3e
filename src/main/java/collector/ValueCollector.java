/*
 * Receives each emitted value together with the continuation of the caller being suspended.
 */
package collector;

import coroutine.Resumable;

public interface ValueCollector {
    void emit(Object value, Resumable continuation);
}
