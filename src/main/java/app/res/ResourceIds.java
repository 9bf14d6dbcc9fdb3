package app.res;

/**
 * Holds a resource id as a constant.
 */
public final class ResourceIds {
    /**
     * The number is a generated resource id, so it can change whenever resources are rebuilt.
     */
    public static final int resId = 2131230881;
}
