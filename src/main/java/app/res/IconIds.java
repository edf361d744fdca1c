/*
 * Constant integer resource ids for three icons, usable as compile-time constants.
 */
package app.res;

public final class IconIds {

    public static final int iconFirst = 2131231128;
    public static final int iconSecond = 2131231129;
    public static final int iconThird = 2131231130;

}
