/*
 * Holds no state; instances differ only by identity.
 */
package holder;

public class DefaultValue {
}
