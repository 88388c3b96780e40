package request;

/**
 * The ad request that parsed ads answer.
 */
public class AdRequest {
}
