/*
 * Binds the footer tip item of a multitype list; the constructor flag fixes, for the whole
 * adapter, whether the tip view is shown, and it defaults to hidden.
 */
package app.list.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.pusa.base.model.common.PeriFooterTips;

import app.entry.IdRes;
import app.entry.LayoutRes;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 底部提示
 */
public class FooterAdapter extends ItemViewBinder<PeriFooterTips, FooterAdapter.FooterViewHolder> {
    // 控制是否展示footer view
    public final boolean showFooter;

    public FooterAdapter() {
        // The no-argument form hides the footer.
        this(false);
    }

    public FooterAdapter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);

            footerView = itemView.findViewById(IdRes.tv_footer);
        }
    }

    @Override
    public void onBindViewHolder(FooterViewHolder holder, PeriFooterTips item) {
        // GONE also gives up the view's layout space, unlike INVISIBLE.
        holder.footerView.setVisibility(showFooter ? View.VISIBLE : View.GONE);
    }

    @Override
    public FooterViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // 加载布局
        View itemView = inflater.inflate(LayoutRes.item_footer, parent, false);
        return new FooterViewHolder(itemView);
    }
}
