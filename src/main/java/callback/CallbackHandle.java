/*
 * A handle kept in ListenerRegistry lists; it holds one boolean, false by default.
 */
package callback;

public class CallbackHandle {
    // A retained handle stays registered on release.
    public boolean retained;
}
