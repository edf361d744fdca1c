/*
 * Binds a spacer item of a multitype list, setting its text view's height from the item's height
 * in dp on every bind.
 */
package app.list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.pusa.base.model.common.PeriPlaceholderBean;

import app.entry.IdRes;
import app.entry.LayoutRes;
import app.common2.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 占位用图
 */
public class PlaceholderAdapter extends ItemViewBinder<PeriPlaceholderBean, PlaceholderAdapter.PlaceholderViewHolder> {

    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(IdRes.tv_placeholder);
        }
    }

    @Override
    public void onBindViewHolder(PlaceholderViewHolder holder, PeriPlaceholderBean item) {
        // 按 item 设置占位高度
        Context context = holder.itemView.getContext();
        // AppUtils.dpToPx turns the item's dp height into pixels for this context.
        int height = AppUtils.dpToPx(context, item.getHeight());
        // Every bind overwrites the height, so a recycled row never keeps the height of the item
        // it showed before.
        holder.textView.getLayoutParams().height = height;
    }

    @Override
    public PlaceholderViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // 加载布局
        View itemView = inflater.inflate(LayoutRes.item_placeholder, parent, false);
        return new PlaceholderViewHolder(itemView);
    }
}
