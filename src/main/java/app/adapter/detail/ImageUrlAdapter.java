/*
 * Shows each image URL as a rounded thumbnail in a row and reports taps to a listener given at
 * construction. onCreateViewHolder inflates the album item layout and ImageHolder finds its image
 * view. onBindViewHolder attaches a click handler and loads the URL through the shared image
 * loader. The listener is told only the tapped row's position, so the caller must map that
 * position back to its own list of URLs.
 */
package app.adapter.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;

import me.drakeet.multitype.ItemViewBinder;

public class ImageUrlAdapter extends ItemViewBinder<String,
        ImageUrlAdapter.ImageHolder> {

    /**
     * It is called without a null check on every tap, so it must be non-null whenever rows can be
     * clicked.
     */
    public OnPositionClickListener listener;
    public int state = 0;

    public ImageUrlAdapter(OnPositionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(LayoutInflater inflater,
                                    ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.peri_lyt_details_album_item,
                parent, false);
        return new ImageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder,
                             String data) {
        Context context = holder.itemView.getContext();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row is bound, so it
                // follows the row after items move.
                listener.onItemClick(holder.getLayoutPosition());
            }
        });
        // A corner radius of 20 is passed to the loader for every thumbnail.
        PeriImageLoadUtil.loadRoundImage(context, data, holder.imageView, 20);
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
     * Receives the layout position of the tapped thumbnail.
     */
    public interface OnPositionClickListener {
        void onItemClick(int position);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
        }
    }

}
