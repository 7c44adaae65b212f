package app.image;

/**
 * Preferred pixel format for decoded images.
 */
public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    /**
     * The default is the 32-bit ARGB_8888 format rather than 16-bit RGB_565.
     */
    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
