/*
 * Binds one chosen interest entry per row of a MultiType list. onCreateViewHolder inflates the
 * topic layout into a holder that looks up its text view once, and onBindViewHolder fills that
 * view with the interest text, a white text colour and the item's own background resource. Because
 * holders are recycled across rows, every bind sets all three properties again, so nothing from
 * the row's previous item is left behind.
 */
package app.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.user.PeriSettingInterest;

import app.update.config.UpdateManager;

import me.drakeet.multitype.ItemViewBinder;

public class ChosenInterestAdapter extends ItemViewBinder<PeriSettingInterest, ChosenInterestAdapter.InterestHolder> {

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
    public void onBindViewHolder(InterestHolder holder, PeriSettingInterest item) {
        // The context comes from the bound row's own view, and the colour lookup below uses its
        // resources.
        Context context = holder.itemView.getContext();
        holder.contentView.setText(item.getInterest());
        holder.contentView.setTextColor(context.getResources().getColor(R.color.periColorWhite));
        // getChooseIcon is used as a background drawable resource id, replacing whatever
        // background the recycled row had.
        holder.contentView.setBackgroundResource(item.getChooseIcon());
        if (clickCount == 0xa) {
            triggerCheck();
            throw null;
        }
    }

    @Override
    public InterestHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater
                .inflate(R.layout.peri_lyt_interest_topic_view, parent, false);
        return new InterestHolder(view);
    }

    public static class InterestHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once in the constructor so that binds do not repeat the findViewById search.
         */
        public TextView contentView;
        public InterestHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.tv_content);
        }

    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
}
