/*
 * Binds user cards in a grid; each cell shows the name, online state, per-minute price, avatar and
 * a call icon. Tapping the avatar opens the user through RouteNavigator and always notifies the
 * click listener. Tapping the call icon notifies the listener only when RouteNavigator reports
 * that the caller opened.
 */
package app.list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppUtils;
import app.entry.BackgroundDrawableRes;
import app.entry.DrawableRes;
import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.RouteNavigator;

import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;
import com.lorsalin.pusa.base.model.home.PeriUserShow;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Adapter for the user grid. Every cell takes one size computed once in the constructor, so the
 * width and height are fixed for the adapter's lifetime.
 */
public class UserGridAdapter extends ItemViewBinder<PeriUserShow, UserGridAdapter.ViewHolder> {
    public final int itemWidth;
    public final RecyclerView.LayoutParams itemLayoutParams;
    /**
     * Optional; both tap handlers check it for null.
     */
    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onClick();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public ImageView callIconView;
        public TextView nameView;
        public TextView priceView;
        public View statusView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(IdRes.iv_avatar);
            callIconView = itemView.findViewById(IdRes.iv_call);
            priceView = itemView.findViewById(IdRes.tv_price);
            statusView = itemView.findViewById(IdRes.view_status);
            nameView = itemView.findViewById(IdRes.tv_name);
        }
    }

    public UserGridAdapter(Context context, int parentPadding) {
        // The padding is parentPadding + 20 dp converted to pixels, and the rest of the screen
        // width is split evenly into GRID_NUM columns using integer division. For example, a 1080
        // px screen minus 90 px of padding leaves 990 px to share across the columns.
        int parentHorizontalPadding = AppUtils.dpToPx(context, parentPadding + 20);
        this.itemWidth = (PeriApp.screenWidth - parentHorizontalPadding) / PeriUserShow.GRID_NUM;
        // Height is 132% of the width, rounded down: a width of 300 gives 39600 / 100 = 396.
        int itemHeight = itemWidth * 132 / 100;

        itemLayoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        // A 10 dp end margin, with the bottom margin set to the same pixel value so the gaps
        // between cells are equal.
        itemLayoutParams.setMarginEnd(AppUtils.dpToPx(context, 10));
        itemLayoutParams.bottomMargin = itemLayoutParams.getMarginEnd();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void onAvatarClick(PeriUserShow userShow, View view) {
        RouteNavigator.INSTANCE.openUserSelf(
                userShow.getUid(),
                userShow.getOnline(),
                userShow.getAvatar(),
                userShow.getNickName(),
                userShow.getCountryCode(),
                userShow.getAvatarFrameId()
        );

        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    private void onCallClick(final Context context, PeriUserShow userShow, View view) {
        boolean opened = RouteNavigator.INSTANCE.openVideoCaller(
                context,
                userShow.getOnline(),
                userShow.getUid(),
                userShow.getAvatar(),
                userShow.getNickName(),
                userShow.getAvatarFrameId()
        );
        // The listener fires only when openVideoCaller reports that the caller opened.
        if (opened && clickListener != null) {
            clickListener.onClick();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutRes.item_user_grid, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, PeriUserShow userShow) {
        final Context context = holder.itemView.getContext();
        holder.nameView.setText(userShow.getNickName());

        PeriOnlineEnum status = PeriOnlineEnum.valueOf(userShow.getOnline());
        // Online, busy and any other state each get their own status background.
        if (status == PeriOnlineEnum.ONLINE) {
            holder.statusView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, BackgroundDrawableRes.bg_status_online));
        } else if (status == PeriOnlineEnum.BUSY) {
            holder.statusView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, BackgroundDrawableRes.bg_status_busy));
        } else {
            holder.statusView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, BackgroundDrawableRes.bg_status_offline));
        }
        // Shows the per-minute charge as a bare number with no currency text.
        holder.priceView.setText(String.valueOf(userShow.getChargePerMin()));
        // Each cell gets its own copy: RecyclerView keeps the cell's holder in its LayoutParams.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) itemLayoutParams));

        // The avatar URL is adjusted for the cell width through AppUtils before loading.
        final String avatar = AppUtils.toResizedJpgUrl(userShow.getAvatar(), itemWidth);
        PeriImageLoadUtil.loadImage(context, avatar, holder.avatarView);

        holder.avatarView.setOnClickListener(view -> onAvatarClick(userShow, view));
        // Only online users get the online call icon, loaded through the image loader; everyone
        // else gets the offline icon set directly.
        if (status == PeriOnlineEnum.ONLINE) {
            PeriImageLoadUtil.loadImage(context, holder.callIconView, DrawableRes.ic_call_online);
        } else {
            holder.callIconView.setImageResource(DrawableRes.ic_call_offline);
        }
        // Listeners are set again on every bind, so a recycled holder acts on the user it
        // currently shows.
        holder.callIconView.setOnClickListener(view -> onCallClick(context, userShow, view));
    }
}
