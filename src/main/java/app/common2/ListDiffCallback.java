/*
 * Adapts two MultiType item lists to DiffUtil, so a MultiTypeAdapter receives item-level change
 * events instead of a full refresh. dispatchDiff runs the calculation with move detection on and
 * applies the result.
 */
package app.common2;

public final class ListDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {

    public final me.drakeet.multitype.Items oldList;

    public final me.drakeet.multitype.Items newList;

    public ListDiffCallback(me.drakeet.multitype.Items oldList, me.drakeet.multitype.Items newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    public static void dispatchDiff(
            me.drakeet.multitype.Items oldList,
            me.drakeet.multitype.Items newList,
            me.drakeet.multitype.MultiTypeAdapter callback
    ) {
        androidx.recyclerview.widget.DiffUtil.calculateDiff(
                new ListDiffCallback(oldList, newList), true
        ).dispatchUpdatesTo(callback);
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so diffing null against a list reports every item as
        // inserted.
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is judged by hashCode alone, so two different items with equal hash codes count
        // as the same item and are then compared with equals.
        return oldList.get(oldItemPosition).hashCode()
                == newList.get(newItemPosition).hashCode();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
