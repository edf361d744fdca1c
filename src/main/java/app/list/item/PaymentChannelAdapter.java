/*
 * Binds one payment channel row: name, icon, bonus text and price, with a tap reporting the
 * channel id and method code to the listener. The price is the server's local price string when it
 * is non-empty, otherwise the currency symbol followed by the formatted current price. Price text
 * longer than twelve characters is shown at 12sp instead of 14sp.
 */
package app.list.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.pusa.base.model.paymsg.PeriPaymentChannel;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StringRes;
import app.common2.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 支付通道列表
 */
public class PaymentChannelAdapter extends ItemViewBinder<PeriPaymentChannel, PaymentChannelAdapter.PaymentViewHolder> {
    /**
     * Null leaves taps ignored.
     */
    public OnChannelSelectedListener listener;

    public static class PaymentViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public TextView bonusText;
        public TextView priceText;
        public ImageView iconView;
        public TextView nameText;

        public PaymentViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(IdRes.item_container);
            bonusText = itemView.findViewById(IdRes.tv_bonus);
            priceText = itemView.findViewById(IdRes.tv_price);
            iconView = itemView.findViewById(IdRes.iv_channel);
            nameText = itemView.findViewById(IdRes.tv_channel_name);
        }
    }

    private void onChannelClick(PeriPaymentChannel item, View v) {
        if (listener != null) {
            // Only the two ids leave the adapter, not the channel object.
            listener.onChannelSelected(item.getChannelId(), item.getMethodCode());
        }
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, PeriPaymentChannel item) {
        // 根据 item 的内容来设置内容
        Context context = holder.itemView.getContext();
        holder.nameText.setText(item.getName());
        PeriImageLoadUtil.loadImage(context, item.getIconUrl(), holder.iconView);

        // Set on every bind, so a recycled row reports the channel it now shows.
        holder.container.setOnClickListener(v -> onChannelClick(item, v));

        // 赠送数量
        holder.bonusText.setText(context.getString(StringRes.payment_bonus, String.valueOf(item.getBonus())));

        String localPrice = item.getLocalPrice();
        // Null and "" both count as empty and fall back to a built price.
        if (TextUtils.isEmpty(localPrice)) {
            localPrice = AppUtils.formatBalance(item.getCurrentPrice());
            // Symbol, a space, then the amount: "$" and "9.99" give "$ 9.99".
            localPrice = String.format("%s %s", AppUtils.getCurrencySymbol(item.getCurrency()), localPrice);
        }

        // 本地货币金额展示
        holder.priceText.setText(localPrice);
        // "US$ 1,234.56" has 12 characters and stays at 14sp; one more character drops it to 12sp.
        float sp = localPrice.length() > 12 ? 12.0f : 14.0f;
        // SP units scale with the user's font size setting.
        holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // 加载布局
        View itemView = inflater.inflate(LayoutRes.item_payment_channel, parent, false);
        return new PaymentViewHolder(itemView);
    }

    // 添加一个方法来设置监听器
    public PaymentChannelAdapter setOnChannelSelectedListener(OnChannelSelectedListener l) {
        this.listener = l;
        return this;
    }

    // 定义一个监听器接口
    public interface OnChannelSelectedListener {
        void onChannelSelected(String channelId, String methodCode);
    }
}
