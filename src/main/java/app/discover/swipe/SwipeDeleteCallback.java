/*
 * Lets list rows be dragged and swiped away through ItemTouchHelper. A swipe tells the adapter the
 * row is gone and then removes the same index from the MultiTypeAdapter's item list.
 * getMovementFlags picks the directions from the layout manager: a grid allows drag in four
 * directions and no swipe, while any other layout allows vertical drag and horizontal swipe. The
 * two boolean fields switch long-press drag and swiping on or off for every row.
 */
package app.discover.swipe;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class SwipeDeleteCallback extends ItemTouchHelper.Callback{

    public RecyclerView.Adapter adapter;

    // 是否长按拖动开启
    public boolean longPressDragEnabled;
    // 是否禁止侧滑
    public boolean swipeDisabled;

    public SwipeDeleteCallback(RecyclerView.Adapter adapter, boolean longPressDragEnabled, boolean swipeDisabled) {
        this.adapter = adapter;
        this.longPressDragEnabled = longPressDragEnabled;
        this.swipeDisabled = swipeDisabled;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Accepts every drag target without changing the adapter's item list, so a drag only moves
        // views.
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read before anything is removed, because the later removal shifts the
        // indices of the rows below it.
        int position = viewHolder.getAdapterPosition();
        // 更新视图
        adapter.notifyItemRemoved(position);
        // 更新数据
        MultiTypeAdapter mtaAdapter = (MultiTypeAdapter) adapter;
        List<?> items = mtaAdapter.getItems();
        // Removes the same index that was just reported as removed, so the item list lines up with
        // the rows on screen again.
        items.remove(position);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 设置滑动方向（上下左右）
        int dragFlags = 0, swipeFlags = 0;
        // In a grid, rows move freely by drag but get no swipe directions, whatever swipeDisabled
        // is set to.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager){
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // 网格布局禁止侧滑，设置侧滑flag为0
            swipeFlags = 0;
        }else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // The field is stored inverted, so false here turns swiping off for all rows.
        return !swipeDisabled;
    }
}
