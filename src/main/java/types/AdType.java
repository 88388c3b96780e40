package types;

/**
 * Kind of action an interactive ad response asks for.
 */
public enum AdType {
    SKIP_AD
}
