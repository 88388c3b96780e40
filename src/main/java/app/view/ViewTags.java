package app.view;

/**
 * Resource ids of the pooling container view tags.
 */
public final class ViewTags {

    /**
     * Assigned in the static block, so these are not compile-time constants.
     */
    public static final int is_pooling_container_tag;
    public static final int pooling_container_listener_holder_tag;

    static {
        is_pooling_container_tag = 2131362216;
        pooling_container_listener_holder_tag = 2131362539;
    }
}
