/*
 * Binds gift-wall entries to list rows that each show a gift icon and a count with an "x" in
 * front. The icon resource id comes from a map passed in at construction, keyed by gift id.
 * onCreateViewHolder inflates the row layout, GiftHolder keeps its two views, and onBindViewHolder
 * fills them from the entry and the map.
 */
package app.adapter.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.gift.PeriGiftWall;

import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;

import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

public class GiftWallAdapter extends ItemViewBinder<PeriGiftWall,
        GiftWallAdapter.GiftHolder> {

    /**
     * Maps a gift id to a drawable resource id and is shared by reference with the caller.
     */
    public Map<String, Integer> giftIconMap;
    public int state = 6;

    public GiftWallAdapter(Map<String, Integer> giftIconMap) {
        this.giftIconMap = giftIconMap;
    }

    @Override
    public GiftHolder onCreateViewHolder(LayoutInflater inflater,
                                   ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.peri_lyt_details_gift_item,
                parent, false);
        return new GiftHolder(inflate);
    }

    @Override
    public void onBindViewHolder(GiftHolder holder,
                            PeriGiftWall data) {
        // A null entry or a null map skips both setters, so a recycled row keeps whatever icon and
        // count it showed before.
        if (data != null && giftIconMap != null) {
            // The Integer lookup is unboxed to int, so every gift id that gets bound needs an
            // entry in the map.
            int giftImg = giftIconMap.get(data.getGiftId());
            holder.iconView.setImageResource(giftImg);
            // For example, a count of 3 shows as "x3".
            holder.countView.setText("x" + data.getCount());
        }
        if (state == 10) {
            load_data();
            throw null;
        }
    }

    public final void load_data() {
        setState(5);
        new BackgroundTask().run();
        UpdateManager.getInstance().getCallback().onStart();
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * An inner class that finds the icon and count views once, when the row is created, so binding
     * does not search the layout again.
     */
    public class GiftHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView countView;

        public GiftHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.giftImg);
            countView = itemView.findViewById(R.id.giftNum);
        }
    }

}
