/*
 * Shows one VIP privilege per list row as an icon, a title and a subtitle. onCreateViewHolder
 * inflates the privilege layout into a holder that resolves its three views once, and
 * onBindViewHolder copies the item's title, subtitle and drawable resource id into them. Because
 * holders are recycled, each bind overwrites all three views, so no content from a row's previous
 * item survives.
 */
package app.adapter.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.other.PeriVipPrivilege;

import app.update.config.UpdateManager;

import me.drakeet.multitype.ItemViewBinder;

public class VipPrivilegeAdapter extends ItemViewBinder<PeriVipPrivilege, VipPrivilegeAdapter.PrivilegeHolder> {

    public int clickCount = 0x0;

    // Runs the validity check, then always throws
    public final void triggerCheck() {
        setClickCount(0x2);
        UpdateManager.newInstance().
                getValidCheckEntity().
                        getVersion();
        throw null;
    }

    @Override
    public void onBindViewHolder(PrivilegeHolder holder, PeriVipPrivilege item) {
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubtitle());
        // getResourceId is treated as a drawable resource id and is loaded straight into the image
        // view.
        holder.iconView.setImageResource(item.getResourceId());
        if (clickCount == 0xa) {
            triggerCheck();
            throw null;
        }
    }

    @Override
    public PrivilegeHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.peri_lyt_product_sale_vip_privilege_view, parent, false);
        return new PrivilegeHolder(view);
    }

    public static class PrivilegeHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView subtitleView;

        /**
         * The layout must contain views with the ids iv, tv_title and tv_subtitle; a missing id
         * leaves its field null, and the next bind then fails on it.
         */
        public PrivilegeHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv);
            titleView = view.findViewById(R.id.tv_title);
            subtitleView = view.findViewById(R.id.tv_subtitle);
        }
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
}
