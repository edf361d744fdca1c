/*
 * Binds one country row of a multitype list: a flag image resized to the configured flag size, the
 * localized name, and a selected background when the row's name equals the name given with the
 * listener. Tapping a row sends the holder's current adapter position and the bound country to the
 * listener. The adapter never changes the selected name on tap, so moving the highlight requires a
 * new name and a rebind.
 */
package app.list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.pusa.base.model.country.PeriCountryBean;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import app.entry.BackgroundDrawableRes;
import app.entry.IdRes;
import app.entry.LayoutRes;
import app.common2.AppConfig;
import app.common2.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 国家列表数据适配器
 */
public class CountryAdapter extends ItemViewBinder<PeriCountryBean, CountryAdapter.CountryViewHolder> {

    public OnCountrySelectedListener listener;
    /**
     * Compared with getName(), while the row text shows getLocalName(); when null, no row is
     * highlighted.
     */
    public String selectedCountryName;

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView nameText;
        public ImageView flagView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(IdRes.item_container);
            nameText = itemView.findViewById(IdRes.tv_country_name);
            flagView = itemView.findViewById(IdRes.iv_flag);
        }
    }

    private void onItemClick(CountryViewHolder holder, PeriCountryBean item, View view) {
        if (listener != null) {
            // The position is read at click time, so it follows moves since bind; it is
            // RecyclerView.NO_POSITION when the holder is no longer bound.
            listener.onCountrySelected(holder.getBindingAdapterPosition(), item);
        }
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, PeriCountryBean item) {

        // 根据 item 的内容来设置内容
        Context context = holder.itemView.getContext();

        int flagSize = AppConfig.getFlagSize(context);
        String url = AppUtils.toResizedJpgUrl(item.getIconUrl(), flagSize);
        PeriImageLoadUtil.loadImage(context, url, holder.flagView);

        // Both branches set a background, so a recycled row drops any earlier highlight.
        if (item.getName().equals(selectedCountryName)) {
            holder.container.setBackgroundResource(BackgroundDrawableRes.bg_item_selected);
        } else {
            holder.container.setBackgroundResource(BackgroundDrawableRes.bg_item_normal);
        }

        holder.nameText.setText(item.getLocalName());

        // Set on every bind, so a recycled row reports the country it now shows.
        holder.container.setOnClickListener(v -> onItemClick(holder, item, v));
    }

    @Override
    public CountryViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutRes.item_country, parent, false);
        return new CountryViewHolder(itemView);
    }

    // 定义接口
    public interface OnCountrySelectedListener {
        void onCountrySelected(int position, PeriCountryBean bean);
    }

    // 添加一个方法来设置监听器
    public CountryAdapter setOnCountrySelectedListener(OnCountrySelectedListener l, String name) {
        // Rows already on screen keep their background until rebound after this call.
        selectedCountryName = name;
        this.listener = l;
        return this;
    }
}
