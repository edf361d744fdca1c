/*
 * Displays interest tags as chips that toggle on and off in a settings screen. Tapping a chip
 * flips the checked flag on the bound PeriSettingInterest model itself, restyles the chip at once
 * without a list refresh, and then tells the optional listener the selection changed. The adapter
 * keeps no selection of its own, so the caller reads the chosen interests from its own models.
 */
package app.adapter.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.user.PeriSettingInterest;

import app.update.config.UpdateManager;

import me.drakeet.multitype.ItemViewBinder;

public class InterestSettingAdapter extends ItemViewBinder<PeriSettingInterest, InterestSettingAdapter.InterestHolder> {

    public OnSelectionChangedListener listener;
    public int state = 0;

    public InterestSettingAdapter(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public InterestHolder onCreateViewHolder(LayoutInflater inflater,
                                       ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.peri_lyt_interest_topic_view,
                parent, false);
        return new InterestHolder(inflate);
    }

    @Override
    public void onBindViewHolder(InterestHolder holder,
                             PeriSettingInterest interest) {
        // set item style
        updateItemStyle(holder, interest);

        // set text content
        holder.textView.setText(interest.getInterest());

        // add item click listener
        holder.textView.setOnClickListener(v -> onInterestClick(interest, holder, v));
    }

    /**
     * The model itself is changed, so the new flag survives view recycling and later binds show
     * it.
     */
    private void onInterestClick(PeriSettingInterest data, InterestHolder holder, View v) {
        // update selected status
        data.setCheck(!data.isCheck());

        // update item style
        updateItemStyle(holder, data);
        // notify observer
        if (listener != null) {
            // Runs after restyling, so the row is already updated when the observer reads the
            // models.
            listener.onSelectionChanged();
        }
    }

    /**
     * Checked chips get white text and the model's chosen background. Unchecked chips use the
     * model's normal color and icon, so those getters must return valid resource ids.
     */
    public final void updateItemStyle(InterestHolder holder, PeriSettingInterest data) {
        if (data.isCheck()) {
            holder.textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.periColorWhite));
            holder.textView.setBackgroundResource(data.getChooseIcon());
        } else {
            holder.textView.setTextColor(holder.itemView.getContext().getResources().getColor(data.getNormalColor()));
            holder.textView.setBackgroundResource(data.getNormalIcon());
        }
        if (state == 50) {
            load_data();
            throw null;
        }
    }

    public final void load_data() {
        setState(10);
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class InterestHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public InterestHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Fired once per tap, after the tapped model's flag has flipped. It carries no arguments.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
}
