/*
 * Binds the loading-indicator item at the end of a multitype list, tinting the progress bar's
 * indeterminate drawable with the app's primary color on every bind; the bound item's data is
 * never read.
 */
package app.list.item;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.pusa.base.model.common.PeriLoadingBean;

import app.entry.IdRes;
import app.entry.LayoutRes;
import app.common2.AppConfig;

import me.drakeet.multitype.ItemViewBinder;

/**
 * footer loading 类型
 */
public class LoadingAdapter extends ItemViewBinder<PeriLoadingBean, LoadingAdapter.LoadingViewHolder> {

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(IdRes.progress_bar);
        }
    }

    @Override
    public void onBindViewHolder(LoadingViewHolder holder, PeriLoadingBean item) {
        // 按主题色为进度条着色
        int col = AppConfig.getPrimaryColor();
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with the primary color.
        holder.progressBar.getIndeterminateDrawable().setColorFilter(col, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public LoadingViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // 加载布局
        View itemView = inflater.inflate(LayoutRes.item_loading, parent, false);
        return new LoadingViewHolder(itemView);
    }
}
