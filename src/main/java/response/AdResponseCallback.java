package response;

/**
 * Hears the end of an ad request's load, as any ad load listener.
 */
public interface AdResponseCallback extends app.vast.AdListener {
}
