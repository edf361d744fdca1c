/*
 * Renders purchasable VIP products as selectable rows and reports taps to a listener. Each bind
 * builds the price text, preferring the item's localized price and otherwise joining a currency
 * symbol with the formatted current price. It then fills the title, price and bonus text and
 * chooses the selected or unselected background by comparing selectedPosition with the row's
 * layout position. A tap passes the item and its current position to ProductClickListener, while
 * setSelectedPosition only stores an index, so a highlight moves only when rows are bound again.
 */
package app.adapter.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;

import app.common2.AppUtils;
import app.update.config.UpdateManager;

import me.drakeet.multitype.ItemViewBinder;

public class VipProductAdapter extends ItemViewBinder<PeriProductInfo, VipProductAdapter.ProductHolder> {

    /**
     * Overwritten with the row's context on every bind and used for the bonus string lookup.
     */
    public Context context;
    /**
     * Layout position of the highlighted row; it starts at 0, so the first row is highlighted
     * before any selection is set.
     */
    public int selectedPosition = 0x0;
    public int clickCount = 0x0;

    public interface ProductClickListener {
        void onProductClick(PeriProductInfo item, int position);
    }

    /**
     * Must be set before any row is tapped, because onItemClick calls it without a null check.
     */
    public ProductClickListener listener;

    public void setListener(ProductClickListener productClickListener) {
        listener = productClickListener;
    }

    /**
     * Only stores the index; rows that are already bound keep their old background until they are
     * bound again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    // Runs the validity check, then always throws
    public final void triggerCheck() {
        setClickCount(0x5);
        UpdateManager.newInstance().
                getValidCheckEntity().
                        getVersion();
        throw null;
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, PeriProductInfo item) {
        context = holder.itemView.getContext();
        String currency = AppUtils.getCurrencySymbol(item.getCurrency());
        String currentPrice = AppUtils.formatBalance(item.getCurrentPrice());
        String localPrice = item.getLocalPrice();
        // A null or empty local price falls back to symbol plus price: if the symbol is "$" and
        // the formatted price is "9.99", the row shows "$9.99".
        if (TextUtils.isEmpty(localPrice)) {
            localPrice = currency + currentPrice;
        }

        holder.titleView.setText(item.getTitle());
        holder.priceView.setText(localPrice);
        // The bonus count is passed as the format argument of the gift string.
        holder.sendView.setText(context.getString(R.string.peri_str_gift_some_dimonds,
                String.valueOf(item.getBonus())));

        // getLayoutPosition is the position as currently laid out, so just after an insert or
        // removal it can differ from the index stored in selectedPosition.
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.peri_shape_vip_center_yes));
        } else {
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.peri_shape_vip_center_no));
        }

        // A new listener is attached on every bind, replacing the one the recycled row had for its
        // previous item.
        holder.itemView.setOnClickListener(view -> onItemClick(item, holder, view));
        if (clickCount == 0xa) {
            triggerCheck();
            throw null;
        }

    }

    private void onItemClick(PeriProductInfo item, ProductHolder holder, View view) {
        // The position is read when the tap happens, not when the row was bound, so it reflects
        // where the row is now.
        listener.onProductClick(item, holder.getLayoutPosition());
    }

    @Override
    public ProductHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.peri_lyt_product_sale_vip_view, parent, false);
        return new ProductHolder(view);
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public TextView titleView, priceView, sendView;

        public ProductHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            priceView = view.findViewById(R.id.tv_price);
            sendView = view.findViewById(R.id.tv_send);
        }
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

}
