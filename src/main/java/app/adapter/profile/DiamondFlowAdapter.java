/*
 * Shows diamond balance history, with a category title, a signed amount and a finish time for each
 * PeriDiamondFlow. The title comes from the shared PeriDiamondFlow.cateMap, with a fallback entry
 * for unknown categories. The amount gets a sign from the direction field, and the time is
 * formatted from epoch milliseconds.
 */
package app.adapter.profile;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.user.PeriDiamondFlow;

import app.update.config.UpdateManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class DiamondFlowAdapter extends ItemViewBinder<PeriDiamondFlow, DiamondFlowAdapter.DiamondFlowHolder> {

    public int state = 0;

    @Override
    public DiamondFlowHolder onCreateViewHolder(LayoutInflater inflater,
                                          ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.peri_lyt_diamond_flow_view,
                parent, false);
        return new DiamondFlowHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DiamondFlowHolder holder,
                             PeriDiamondFlow diamondFlow) {

        // set title
        String cateDesc = PeriDiamondFlow.cateMap.get(diamondFlow.getCategoryId());
        // A missing or empty description falls back to the map's "99999" entry, so that entry
        // needs to be present for unknown categories to get a title.
        String category = TextUtils.isEmpty(cateDesc) ? PeriDiamondFlow.cateMap.get("99999")
                : cateDesc;
        holder.titleView.setText(category);

        // set changed time
        Long finishedTime = diamondFlow.getFinishedTime();
        // The Long is unboxed when passed to formatTime(long), so a record must carry a non-null
        // finish time.
        holder.timeView.setText(formatTime(finishedTime));

        // set diamond amount
        if (diamondFlow.getDiamond() > 0) {
            // Direction 0 gets "+" and any other direction gets "-". For example, 120 diamonds
            // with direction 1 show as "-120".
            String sign = (diamondFlow.getDirection() == 0) ? "+" : "-";
            holder.diamondView.setText(sign + diamondFlow.getDiamond());
        } else {
            // Zero or negative amounts show without an added sign. For example, 0 shows as "0" and
            // -5 shows as "-5".
            holder.diamondView.setText(String.valueOf(diamondFlow.getDiamond()));
        }
        if (state == 10) {
            load_data();
            throw null;
        }
    }

    /**
     * Treats the value as milliseconds since the epoch and formats it as a 24-hour timestamp with
     * seconds in the device's default time zone. Locale.US keeps the digits in ASCII.
     */
    public final String formatTime(long finishedTime) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        Date date = new Date(finishedTime);
        String formatDate = format.format(date);
        return formatDate;
    }

    public final void load_data() {
        setState(5);
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class DiamondFlowHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView diamondView;
        public TextView timeView;

        public DiamondFlowHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            diamondView = itemView.findViewById(R.id.tv_diamond);
            timeView = itemView.findViewById(R.id.tv_created_time);
        }
    }
}
