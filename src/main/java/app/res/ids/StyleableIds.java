package app.res.ids;

/**
 * zeroIndex addresses the single entry of styleableAttrs.
 */
public final class StyleableIds
{
    public static final int[] styleableAttrs = new int[]{2130969345};

    public static final int zeroIndex = 0;
}
