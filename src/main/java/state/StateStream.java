/*
 * A stream that delivers values to a collector and names the source they come from.
 */
package state;

import collector.ValueCollector;
import coroutine.Resumable;
import flow.ValueSource;

public interface StateStream {
    Object collect(ValueCollector collector, Resumable continuation);

    ValueSource upstream();
}
