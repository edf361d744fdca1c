/*
 * Binds the empty-state item of a multitype list; its image works as a retry button that calls the
 * listener passed to the constructor, and the bound item's data is never read.
 */
package app.list.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.pusa.base.model.common.PeriEmptyViewBean;

import app.entry.IdRes;
import app.entry.LayoutRes;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 空视图
 */
public class EmptyViewAdapter extends ItemViewBinder<PeriEmptyViewBean, EmptyViewAdapter.EmptyViewHolder> {
    /**
     * May be null, in which case taps on the image do nothing.
     */
    public final OnRetryListener retryListener;

    // 点击重试
    public interface OnRetryListener {
        void onRetry();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(IdRes.iv_empty);
        }
    }

    // 适配器构造函数
    public EmptyViewAdapter(OnRetryListener li) {
        retryListener = li;
    }

    // 点击刷新按钮
    private void onRetryClick(View v) {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    /**
     * The listener is set again on each bind so a recycled holder keeps working.
     */
    @Override
    public void onBindViewHolder(EmptyViewHolder holder, PeriEmptyViewBean item) {
        // 点击图片重试
        holder.imageView.setOnClickListener(this::onRetryClick);
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // 加载布局
        View itemView = inflater.inflate(LayoutRes.item_empty_view, parent, false);
        return new EmptyViewHolder(itemView);
    }
}
