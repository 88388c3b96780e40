/*
 * Implementations split their work into execute and then onFinished, called in that order.
 */
package ads.request;

/**
 * Work run on a request thread; onFinished follows on the main thread.
 */
public interface AdRequestJob {
    void execute();

    void onFinished();
}
