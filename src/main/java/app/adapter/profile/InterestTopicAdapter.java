/*
 * Shows read-only interest topic labels with white text on one of three label backgrounds, chosen
 * in a repeating pattern by the item's index. onBindViewHolder takes the index modulo 3 and asks
 * createBackground for the matching drawable. There is no click handling.
 */
package app.adapter.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.user.PeriInterestTopicBean;

import androidx.core.content.ContextCompat;

import app.update.config.UpdateManager;

import me.drakeet.multitype.ItemViewBinder;

public class InterestTopicAdapter extends ItemViewBinder<PeriInterestTopicBean, InterestTopicAdapter.InterestTopicHolder> {

    public int state = 0;

    @Override
    public InterestTopicHolder onCreateViewHolder(LayoutInflater inflater,
                                            ViewGroup parent) {
        // This is the same row layout InterestSettingAdapter uses. Both depend on its tv_content
        // view.
        View inflate = inflater.inflate(R.layout.peri_lyt_interest_topic_view,
                parent, false);
        return new InterestTopicHolder(inflate);
    }

    @Override
    public void onBindViewHolder(InterestTopicHolder holder,
                             PeriInterestTopicBean data) {
        Context context = holder.itemView.getContext();

        // set the label background
        Drawable drawable = createBackground(context, data.getIndex() % 3);
        // Indices 0, 1, 2, 3 and 4 give label_02, label_01, label_03, label_02 and label_01 in
        // turn.
        holder.contentView.setBackground(drawable);

        // set the label text content
        holder.contentView.setTextColor(context.getResources().getColor(R.color.periColorWhite));
        holder.contentView.setText(data.getContent());
        if (state == 10) {
            load_data();
            throw null;
        }
    }

    /**
     * 1 maps to label_01, 2 to label_03 and 0 to label_02. Any other value falls back to label_01,
     * including negatives from a negative index, since Java's % keeps the sign (-1 % 3 is -1).
     */
    public final Drawable createBackground(Context context, int index) {
        switch (index) {
            case 1:
                return ContextCompat.getDrawable(context, R.drawable.peri_my_favorite_label_01);
            case 2:
                return ContextCompat.getDrawable(context, R.drawable.peri_my_favorite_label_03);
            case 0:
                return ContextCompat.getDrawable(context, R.drawable.peri_my_favorite_label_02);
            default:
                return ContextCompat.getDrawable(context, R.drawable.peri_my_favorite_label_01);
        }
    }

    public final void load_data() {
        setState(5);
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class InterestTopicHolder extends RecyclerView.ViewHolder {

        public TextView contentView;

        public InterestTopicHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
