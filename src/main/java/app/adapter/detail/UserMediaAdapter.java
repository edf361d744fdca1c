/*
 * Lays out a user's album media as square, rounded thumbnails in a grid and opens a full-screen
 * photo viewer on tap. Each bind sizes the image to one grid column of the screen width, asks for
 * a JPG resized to that width, and loads it with a corner radius fixed at construction. The viewer
 * receives a copy of the shared PeriUserMedia.globalResUrls list and the index of the tapped URL
 * in it, so that list must already hold the URLs being shown.
 */
package app.adapter.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.PeriPhotoViewAct;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.model.user.PeriUserMedia;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import app.common2.AppUtils;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;
import app.update.task.PageTask;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class UserMediaAdapter extends ItemViewBinder<PeriUserMedia, UserMediaAdapter.MediaHolder> {

    public int state = 0;
    /**
     * 14dp is converted to pixels once, with the app context, when the adapter is created.
     */
    public int cornerRadiusPx = AppUtils.dpToPx(PeriApp.appContext, 14);

    @Override
    public MediaHolder onCreateViewHolder(LayoutInflater inflater,
                                    ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.peri_lyt_album_item_view,
                parent, false);
        return new MediaHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MediaHolder holder,
                             PeriUserMedia data) {
        Context context = holder.itemView.getContext();
        // 46dp of horizontal space is taken off the screen width before it is split into columns.
        int space = AppUtils.dpToPx(context, 46);
        final ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // This is integer division. For example, a 1080px screen with space of 138px (46dp at 3x
        // density) and a GRID_NUM of 3 gives (1080-138)/3 = 314px per column.
        int columnWidth = (PeriApp.screenWidth - space) / PeriUserMedia.GRID_NUM;
        // Width and height get the same value, so each cell is square. The view's existing
        // LayoutParams object is changed in place.
        params.width = params.height = columnWidth;
        // Asks for an image sized to the cell's pixel width instead of loading the full-size
        // resource.
        String resizedUrl = AppUtils.toResizedJpgUrl(data.getResUrl(), params.width);
        PeriImageLoadUtil.loadRoundImage(context, resizedUrl, holder.imageView, cornerRadiusPx);
        holder.imageView.setOnClickListener(v -> {
            // detail photos click
            List<String> allDetailResUrls = PeriUserMedia.globalResUrls;
            // indexOf returns the first matching entry, so duplicate URLs open at the first one. A
            // URL missing from the global list gives -1.
            int index = allDetailResUrls.indexOf(data.getResUrl());
            // The viewer gets a new ArrayList copy, so later changes to the global list do not
            // reach it.
            PeriPhotoViewAct.start(new ArrayList<>(allDetailResUrls), index);
        });
        if (state == 10) {
            load_data();
            throw null;
        }
    }

    public final void load_data() {
        setState(5);
        new PageTask().execute("1");
        new BackgroundTask().run();
        UpdateManager.getInstance().getCallback().onStart();
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MediaHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_main);
        }
    }
}
