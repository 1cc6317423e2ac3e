/*
 * Receives a future's value on success or its error on failure.
 */
package future;

public interface ResultListener {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
