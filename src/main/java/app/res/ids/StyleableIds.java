package app.res.ids;

/**
 * zeroIndex addresses the single entry of styleableAttrs.
 */
public final class StyleableIds
{
    public static final int[] styleableAttrs = new int[]{2130969345};

    public static final int zeroIndex = 0;

    /**
     * aapt 1 numbers attrs under type 0x01, so the literal attr id above can't be kept; the
     * styleable of PeriRecordMsgView is bound by name.
     */
    public static final int[] PeriRecordMsgView = com.chat.pusa.peri.R.styleable.PeriRecordMsgView;
    public static final int PeriRecordMsgView_mode = com.chat.pusa.peri.R.styleable.PeriRecordMsgView_mode;
}
