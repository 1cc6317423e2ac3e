/*
 * An empty final class; its instances are compared by identity.
 */
package symbol;

public final class SentinelValue {
}
