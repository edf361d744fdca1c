/*
 * Holds fixed attribute arrays and index constants for reading styled attributes, plus aliases of
 * three R.styleable groups from com.chat.pusa.peri. The lettered arrays and indexes are literals
 * written in this file, and nothing here ties a given index to a given array. The peri fields copy
 * the R.styleable values, so their arrays and positions follow whatever the attribute declarations
 * define. An index is a position within one array, so a lookup that uses it is only correct with
 * that array.
 */
package app.entry;

public final class StyleableIds {

    /**
     * Index values repeat across names: attrIndexB and attrIndexF are both 2; attrIndexG,
     * attrIndexI and attrIndexT are 3; and D, L, N and R are 0.
     */
    public static final int attrIndexB = 2;

    public static final int attrIndexD = 0;

    public static final int attrIndexE = 1;

    public static final int attrIndexF = 2;

    public static final int attrIndexG = 3;

    public static final int attrIndexI = 3;

    public static final int attrIndexJ = 5;

    public static final int attrIndexL = 0;

    public static final int attrIndexN = 0;

    public static final int attrIndexO = 1;

    public static final int attrIndexP = 2;

    public static final int attrIndexR = 0;

    public static final int attrIndexS = 1;

    public static final int attrIndexT = 3;

    /**
     * From attrIndexU on, the values rise to 20, skipping 9, 10 and 16.
     */
    public static final int attrIndexU = 7;

    public static final int attrIndexV = 8;

    public static final int attrIndexW = 11;

    public static final int attrIndexX = 12;

    public static final int attrIndexY = 13;

    public static final int attrIndexZ = 14;

    public static final int attrIndexCapA = 15;

    public static final int attrIndexCapB = 17;

    public static final int attrIndexCapC = 18;

    public static final int attrIndexCapD = 19;

    public static final int attrIndexCapE = 20;

    /**
     * The values run in ascending order, as in every array here. Because an index names a
     * position, inserting an entry shifts every position after it.
     */
    public static final int[] attrArrayA = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968681, 2130968682, 2130968683, 2130968759, 2130968844, 2130968845, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969151, 2130969152, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969228, 2130969233, 2130969236, 2130969238
    };

    public static final int[] attrArrayC = {
            2130968743, 2130968744, 2130968745, 2130968746
    };

    public static final int[] attrArrayH = {
            2130968717, 2130969023, 2130969089, 2130969399, 2130969436, 2130969437
    };

    /**
     * A single entry, so its only valid position is 0.
     */
    public static final int[] attrArrayK = {
            2130969387
    };

    public static final int[] attrArrayM = {
            2130969335, 2130969336, 2130969337
    };

    /**
     * Twenty-one consecutive values, so its positions run from 0 to 20.
     */
    public static final int[] attrArrayQ = {
            2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325
    };

    /** The attributes of PeriTitleBar. */
    public static final int[] periTitleBar = com.chat.pusa.peri.R.styleable.PeriTitleBar;
    /**
     * Each int is a position in periTitleBar, taken from R so that it stays aligned with that
     * array.
     */
    public static final int periTitleBarHeight = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarHeight;
    public static final int periTitleBarBgVisible = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarBgVisible;
    public static final int periTitleBarLeftType = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarLeftType;
    public static final int periTitleBarLeftText = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarLeftText;
    public static final int periTitleBarLeftImage = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarLeftImage;
    public static final int periTitleBarRightType = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarRightType;
    public static final int periTitleBarRightTextBg = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarRightTextBg;
    public static final int periTitleBarRightText = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarRightText;
    public static final int periTitleBarRightTextColor = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarRightTextColor;
    public static final int periTitleBarRightImage = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarRightImage;
    public static final int periTitleBarRightLayout = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarRightLayout;
    public static final int periTitleBarCenterType = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarCenterType;
    public static final int periTitleBarCenterText = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarCenterText;
    public static final int periTitleBarCenterTextColor = com.chat.pusa.peri.R.styleable.PeriTitleBar_periTitleBarCenterTextColor;
    /**
     * periOnlineView has one aliased position, for styleType.
     */
    public static final int[] periOnlineView = com.chat.pusa.peri.R.styleable.PeriOnlineView;
    public static final int periOnlineViewStyleType = com.chat.pusa.peri.R.styleable.PeriOnlineView_styleType;
    /**
     * Three positions in periProgressBar, each read from R in the same way as the title bar ones.
     */
    public static final int[] periProgressBar = com.chat.pusa.peri.R.styleable.PeriProgressBar;
    public static final int periProgressBarBgColor = com.chat.pusa.peri.R.styleable.PeriProgressBar_periProgressBarBgColor;
    public static final int periProgressBarProgressColor = com.chat.pusa.peri.R.styleable.PeriProgressBar_periProgressBarProgressColor;
    public static final int periProgressBarStrokeWidth = com.chat.pusa.peri.R.styleable.PeriProgressBar_periProgressBarStrokeWidth;
}
