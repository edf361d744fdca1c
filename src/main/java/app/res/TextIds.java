/*
 * One constant integer resource id, usable as a compile-time constant.
 */
package app.res;

public final class TextIds {

    public static final int matchCallDialogTheme = 2131886312;

}
