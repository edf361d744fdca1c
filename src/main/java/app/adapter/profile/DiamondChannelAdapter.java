/*
 * Binds diamond products to PeriDiamondCenterItem views and acts as their ChannelListener, keeping
 * track of which country and product sections are open. On each bind the adapter hands itself, the
 * selected country name and the product id to the item. The item reports open and close changes
 * through onExpandChanged and asks hasExpandedState when it draws. Expansion lives in
 * expandedStates so it outlives recycled views, and selectItem resets it when the country changes.
 */
package app.adapter.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.chat.pusa.peri.diy.PeriDiamondCenterItem;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;

import app.common2.AppUtils;
import app.update.config.UpdateManager;

import java.util.concurrent.ConcurrentHashMap;

import me.drakeet.multitype.ItemViewBinder;

public class DiamondChannelAdapter extends ItemViewBinder<PeriProductInfo, DiamondChannelAdapter.DiamondChannelHolder> implements PeriDiamondCenterItem.ChannelListener {

    /**
     * It starts empty and selectItem calls equals on it, so it must never be set to null.
     */
    public String selectedCountryName = "";
    /**
     * The map is keyed by strings the items supply, with true meaning open and false meaning
     * closed. The key selectItem writes is the country and product joined by
     * AppUtils.joinWithUnderscore.
     */
    public final ConcurrentHashMap<String, Boolean> expandedStates = new ConcurrentHashMap<>();
    public int state = 0;

    @Override
    public DiamondChannelHolder onCreateViewHolder(LayoutInflater inflater,
                                             ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.peri_lyt_diamond_sale_channels,
                parent, false);
        return new DiamondChannelHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DiamondChannelHolder holder,
                             PeriProductInfo data) {
        if (data != null) {
            // A null product leaves the row unbound, so a recycled row keeps its previous content.
            holder.centerItem.bind(data, this, selectedCountryName, data.getProductId());
        }
        if (state == 10) {
            load_data();
            throw null;
        }
    }

    public void selectItem(String selectedCountryName, String productId) {
        // Reselecting the same country returns early and keeps every expanded state as it is.
        if (this.selectedCountryName.equals(selectedCountryName)) return;
        this.selectedCountryName = selectedCountryName;
        // A new selection drops all previous expansion states, then marks only the joined country and
        // product key as expanded.
        expandedStates.clear();
        // No rows are refreshed here. The caller must rebind them for the new state to show.
        expandedStates.put(AppUtils.joinWithUnderscore(selectedCountryName, productId), true);
    }

    @Override
    public void onExpandChanged(String key, boolean isOpen) {
        // A collapse is stored as false instead of removing the key. hasExpandedState treats false
        // the same as a missing key.
        expandedStates.put(key, isOpen);
    }

    @Override
    public boolean hasExpandedState(String key) {
        // A missing key counts as collapsed. The null check comes before unboxing.
        Boolean status = expandedStates.get(key);
        if (status == null) return false;
        return status;
    }

    public final void load_data() {
        setState(5);
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class DiamondChannelHolder extends RecyclerView.ViewHolder {

        public PeriDiamondCenterItem centerItem;

        public DiamondChannelHolder(View itemView) {
            super(itemView);
            centerItem = itemView.findViewById(R.id.diamondCenterItem);
        }
    }
}
