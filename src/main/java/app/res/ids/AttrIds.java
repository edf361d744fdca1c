package app.res.ids;

/**
 * Literal resource id, valid only while the resource table assigns this same value.
 */
public final class AttrIds
{
    public static final int attrId = 2130772007;

    /**
     * aapt 1 gives type 0x01 to attr, so the literal above can't name this anim; it is bound by name.
     */
    public static final int progressRotate = com.chat.pusa.peri.R.anim.progress_rotate;
}
