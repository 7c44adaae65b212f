package app.resources;

/**
 * Holds a resource id.
 */
public final class ResourceIds {
    /**
     * This is a literal, not read from R, so rebuilding resources never updates it.
     */
    public static final int RESOURCE_ID = 2131230834;
}
