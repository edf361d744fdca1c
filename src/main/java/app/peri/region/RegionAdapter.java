/*
 * Lists region codes as selectable rows, showing each code's display name and highlighting the row
 * whose code equals selectedRegion. bindData must run before any row is bound: it stores the
 * selected code, the code-to-name map and the listener, and returns the adapter so calls can be
 * chained. A tap passes the row's code to the listener. The adapter never changes selectedRegion
 * itself, so the highlight moves only after bindData is called with a new selection and the rows
 * are bound again.
 */
package app.peri.region;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;

import java.util.HashMap;

import app.update.config.UpdateManager;

import me.drakeet.multitype.ItemViewBinder;

public class RegionAdapter extends ItemViewBinder<String, RegionAdapter.RegionHolder> {

    public String selectedRegion;
    public HashMap<String, String> regionNames;
    public int clickCount = 0x0;

    // Runs the validity check, then always throws
    public final void triggerCheck() {
        setClickCount(0x5);
        UpdateManager.newInstance().
                getValidCheckEntity().
                        getVersion();
        throw null;
    }

    @Override
    public void onBindViewHolder(RegionHolder holder, String item) {
        // equals is called on the item, so a null selectedRegion just leaves every row unselected.
        if (item.equals(selectedRegion)) {
            holder.itemLayout.setBackgroundResource(R.drawable.peri_shape_corner_white_60_aplha_20_stroke_white);
            holder.nameView.setTextColor(holder.itemLayout.getContext().getResources().getColor(R.color.periColorWhite));
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.peri_shape_corner_white_60);
            holder.nameView.setTextColor(holder.itemLayout.getContext().getResources().getColor(R.color.periColorTv333333));
        }
        // A code that is missing from regionNames yields null, and the row then shows no name.
        holder.nameView.setText(regionNames.get(item));
        // The listener is replaced on every bind, so a recycled row reports the code it shows now.
        holder.itemLayout.setOnClickListener(v -> onRegionClick(item, v));
        if (clickCount == 0xa) {
            triggerCheck();
            throw null;
        }
    }

    private void onRegionClick(String regionCode, View v) {
        // Taps made before a listener is set are ignored.
        if (listener != null) {
            listener.onRegionSelected(regionCode);
        }
    }

    @Override
    public RegionHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.peri_itm_select_region, parent, false);
        return new RegionHolder(view);
    }

    /**
     * The map is stored by reference, so later changes to it appear the next time rows are bound.
     */
    public RegionAdapter bindData(String selectedItem, HashMap<String, String> regionNames, RegionSelectListener regionSelectListener){
        selectedRegion = selectedItem;
        this.regionNames = regionNames;
        this.listener = regionSelectListener;
        return this;
    }

    public static class RegionHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView nameView;

        public RegionHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.lv_item);
            nameView = view.findViewById(R.id.tv_name);
        }
    }

    public interface RegionSelectListener {
        void onRegionSelected(String regionCode);
    }

    public RegionSelectListener listener;

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
}
