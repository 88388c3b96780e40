/*
 * A test subclass of MediaBrowserServiceCompat.Result that stores the value passed to
 * onResultSent, so a test can read it back with getSent; the value is null until a result is sent.
 */
package androidx.media;

/**
 * A browse Result that keeps what the service sends, as the media browser host would receive it;
 * Result's constructor is package-private, hence this package.
 */
public class SentResult<T> extends MediaBrowserServiceCompat.Result<T> {

    private T sent;

    public SentResult() {
        super("test");
    }

    @Override
    void onResultSent(T result) {
        sent = result;
    }

    public T getSent() {
        return sent;
    }
}
