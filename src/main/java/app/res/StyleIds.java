/*
 * Constant integer resource ids under two style names, for compile-time use.
 */
package app.res;

public final class StyleIds {

    public static final int matchIcon = 2131624023;
    public static final int matchLeftIcon = 2131624025;

}
