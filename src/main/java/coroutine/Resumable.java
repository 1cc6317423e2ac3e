package coroutine;

// The continuation of a suspended caller, passed through as it is.
public interface Resumable {
}
