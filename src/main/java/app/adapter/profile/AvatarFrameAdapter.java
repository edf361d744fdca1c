/*
 * Lists avatar frames the user can wear, each showing its level, its price and a preview of the
 * user's avatar in that frame. How a row looks depends on two facts: whether the frame's level is
 * reached (isArrive) and whether its id equals selectedFrameId. The owner sets selectedFrameId
 * through setSelectedFrameId. Taps go to onFrameClick, which filters out the worn frame and locked
 * frames before calling the listener. The adapter never changes selectedFrameId itself, so the
 * listener's owner must set it and rebind the rows.
 */
package app.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.diy.PeriHeadImageView;
import com.lorsalin.pusa.base.model.user.PeriAvatarFrame;

import app.common2.AppUtils;
import app.update.config.UpdateManager;

import me.drakeet.multitype.ItemViewBinder;

public class AvatarFrameAdapter extends ItemViewBinder<PeriAvatarFrame, AvatarFrameAdapter.AvatarFrameHolder> {

    public OnFrameSelectListener listener;
    /**
     * Holds the id of the frame currently worn. onFrameClick calls equals on it, so it must not be
     * set to null.
     */
    public String selectedFrameId = "";
    public int state = 0;

    public AvatarFrameAdapter(OnFrameSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public AvatarFrameHolder onCreateViewHolder(LayoutInflater inflater,
                                          ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.peri_item_my_dress,
                parent, false);
        return new AvatarFrameHolder(inflate);
    }

    @Override
    public void onBindViewHolder(AvatarFrameHolder holder,
                             PeriAvatarFrame data) {
        Context context = holder.itemView.getContext();

        // set level text
        holder.levelText.setText(data.getLV());

        // set price integer value
        holder.priceText.setText(data.getCostMin() + "$");

        // set avatar icon
        holder.levelIcon.setAvatarAndFrame(data.getAvatar(),
                data.getAvatarFrameId());

        // set item background
        if (data.isArrive()) {
            // Frames whose level is reached get the selectable item background, and locked frames
            // get the no-select one.
            holder.itemBg.setBackgroundResource(R.drawable.peri_my_dress_item_bg);
        } else {
            holder.itemBg.setBackgroundResource(R.drawable.peri_my_dress_item_no_select);
        }

        // set status background
        if (data.getAvatarFrameId().equals(selectedFrameId)) {
            // The worn frame is checked first, so it shows the grey "appareling" state whatever
            // isArrive returns.
            holder.statusBg.setBackgroundResource(R.drawable.peri_dressed_color_unlock);
            holder.replaceText.setText(R.string.peri_str_appareling);
            holder.replaceText.setTextColor(context.getResources().getColor(R.color.periColorTv999999));
        } else {
            if (data.isArrive()) {
                // A reached frame that is not worn gets the normal button background and white
                // "apparel" text.
                holder.statusBg.setBackgroundResource(R.drawable.peri_selector_normal_btn_60);
                holder.replaceText.setTextColor(context.getResources().getColor(R.color.periColorWhite));
                holder.replaceText.setText(R.string.peri_str_apparel);
            } else {
                // A frame that is neither worn nor reached gets the lock background and grey
                // unlock text.
                holder.statusBg.setBackgroundResource(R.drawable.peri_dressed_color_lock);
                holder.replaceText.setTextColor(context.getResources().getColor(R.color.periColorTv999999));
                holder.replaceText.setText(R.string.peri_str_my_dress_unlock);
            }
        }
        // The listener is reset on every bind, so it captures this row's data and not the data of
        // a recycled row.
        holder.itemView.setOnClickListener(v -> onFrameClick(data, v));
        if (state == 10) {
            load_data();
            throw null;
        }
    }

    /**
     * The early exits run in order. Tapping the worn frame does nothing. A locked frame shows a
     * short "level not reached" toast. With no listener, nothing happens. Only a reached frame
     * that is not worn reaches onFrameSelected.
     */
    private void onFrameClick(PeriAvatarFrame data, View v) {
        String frameId = data.getAvatarFrameId();
        if (selectedFrameId.equals(frameId)) return;
        if (!data.isArrive()) {
            AppUtils.showShortToastRes(R.string.peri_str_level_not_reached);
            return;
        }
        if (listener == null) return;
        listener.onFrameSelected(frameId);
    }

    public final void load_data() {
        setState(1);
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }

    /**
     * Only stores the id. Rows keep their old status until the caller rebinds them.
     */
    public void setSelectedFrameId(String selectedFrameId) {
        this.selectedFrameId = selectedFrameId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class AvatarFrameHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout itemBg;
        public LinearLayout statusBg;
        public TextView levelText;
        public PeriHeadImageView levelIcon;
        public TextView replaceText;
        public TextView priceText;

        public AvatarFrameHolder(View itemView) {
            super(itemView);
            itemBg = itemView.findViewById(R.id.item_bg);
            statusBg = itemView.findViewById(R.id.status_bg);
            levelText = itemView.findViewById(R.id.level_text);
            levelIcon = itemView.findViewById(R.id.level_icon);
            replaceText = itemView.findViewById(R.id.replace_text);
            priceText = itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Receives the id of a reached, not-worn frame the user tapped.
     */
    public interface OnFrameSelectListener {
        void onFrameSelected(String frameId);
    }

}
