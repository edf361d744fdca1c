/*
 * Holds one fixed int constant, resId, and no behavior.
 */
package app.entry;

public final class ResourceIdsH {

    public static final int resId = 2131165561;
}
