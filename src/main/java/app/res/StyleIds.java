package app.res;

/**
 * Raw resource ids, valid only while the app's resource table assigns these same numbers.
 */
public final class StyleIds {

    public static final int styleFirst = 2131624023;
    public static final int styleSecond = 2131624025;

}
