package callback;

/**
 * Receives the result of an asynchronous provider call.
 */
public abstract class ResultCallback<T> {
    /**
     * Implementations get the provider's result; nothing here fixes the thread or forbids null.
     */
    public abstract void onResult(T result);
}
