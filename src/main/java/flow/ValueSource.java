package flow;

// Where a stream's values come from.
public interface ValueSource {
}
