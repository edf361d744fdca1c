/*
 * Holds four fixed int constants, resIdA to resIdD, and no behavior.
 */
package app.entry;

public final class ResourceIdsN {

    public static final int resIdA = 2131886312;

    public static final int resIdB = 2131886313;

    public static final int resIdC = 2131886315;

    public static final int resIdD = 2131886336;
}
