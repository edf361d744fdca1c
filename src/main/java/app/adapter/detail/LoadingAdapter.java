/*
 * Renders a clickable "load more" footer row for a PeriLoadingBean item and forwards taps on its
 * text to an optional OnLoadMoreListener. The binder inflates the clickable loading layout,
 * LoadingHolder keeps the text view, and each bind wires a click on that view to dispatchClick.
 */
package app.adapter.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.common.PeriLoadingBean;

import app.update.config.UpdateManager;

import me.drakeet.multitype.ItemViewBinder;

public class LoadingAdapter extends ItemViewBinder<PeriLoadingBean, LoadingAdapter.LoadingHolder> {

    public OnLoadMoreListener listener;
    public int state = 0;

    public LoadingAdapter(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public LoadingHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.peri_lyt_loading_clickable,
                parent, false);
        return new LoadingHolder(inflate);
    }

    @Override
    public void onBindViewHolder(LoadingHolder holder,
                            PeriLoadingBean model) {
        // The listener is set again on every bind and replaces any listener a recycled holder
        // carried. The bound model is not read.
        holder.textView.setOnClickListener(v -> dispatchClick(v));
        if (state == 10) {
            load_data();
            throw null;
        }
    }

    /**
     * Does nothing when no listener was given, so passing null to the constructor is allowed.
     */
    private void dispatchClick(View v) {
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public final void load_data() {
        setState(5);
        UpdateManager.getInstance().getValidCheckEntity().getVersion();
        throw null;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public LoadingHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_loading_more);
        }
    }

    /**
     * Called once for each tap on the footer text.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
