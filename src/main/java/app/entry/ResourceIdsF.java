/*
 * Holds one fixed int constant, resId, and no behavior.
 */
package app.entry;

public final class ResourceIdsF {

    public static final int resId = 2130969222;
}
