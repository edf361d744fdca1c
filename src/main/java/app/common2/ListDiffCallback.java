package app.common2;

public final class ListDiffCallback extends e.r.e.f_2.b {

    public final me.drakeet.multitype.Items oldList;

    public final me.drakeet.multitype.Items newList;

    public ListDiffCallback(me.drakeet.multitype.Items oldList, me.drakeet.multitype.Items newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * Builds a diff of the two lists with the flag true and hands the result to callback.
     */
    public static void dispatchDiff(
            me.drakeet.multitype.Items oldList,
            me.drakeet.multitype.Items newList,
            me.drakeet.multitype.MultiTypeAdapter callback
    ) {
        e.r.e.f_2.b(
                new ListDiffCallback(oldList, newList), true
        ).c(callback);
    }

    @Override
    public int e() {
        // A null list counts as size 0.
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int d() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        // Items are matched by hashCode, so two different items with equal hashes count as the
        // same item.
        return oldList.get(oldItemPosition).hashCode()
                == newList.get(newItemPosition).hashCode();
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        // equals decides whether a matched item's contents changed.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
