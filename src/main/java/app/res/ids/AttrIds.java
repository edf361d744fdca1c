package app.res.ids;

/**
 * Literal resource id, valid only while the resource table assigns this same value.
 */
public final class AttrIds
{
    public static final int attrId = 2130772007;
}
