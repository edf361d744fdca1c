/*
 * Holds two drawable resource ids as literal int constants.
 */
package app.res.ids;

public final class DrawableIds
{
    public static final int drawableFirstId = 2131231115;
    public static final int drawableSecondId = 2131231132;
}
