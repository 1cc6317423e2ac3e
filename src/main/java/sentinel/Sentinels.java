/*
 * A single instance lets code tell a stored null from a real value by identity.
 */
package sentinel;

import symbol.SentinelValue;

public final class Sentinels {
    // Stands for a null value.
    public static final SentinelValue NULL = new SentinelValue();
}
