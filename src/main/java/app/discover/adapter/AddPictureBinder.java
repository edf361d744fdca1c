/*
 * Binds the add tile at the end of the publish grid with the multitype library. Each new tile gets
 * its own copy of the shared layout params, so it is sized like the image tiles. A tap goes to the
 * same OnItemActionListener that ImageItemBinder uses, and that listener's onAddPicture decides
 * how more pictures are picked.
 */
package app.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.common.PeriAddPictureBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The add tile at the end of the publish grid; a tap asks for more pictures.
 */
public final class AddPictureBinder extends ItemViewBinder<PeriAddPictureBean, AddPictureBinder.ViewHolder> {
    private final ImageItemBinder.OnItemActionListener listener;
    private final ViewGroup.LayoutParams layoutParams;

    public AddPictureBinder(ImageItemBinder.OnItemActionListener listener, ViewGroup.LayoutParams layoutParams) {
        this.listener = listener;
        this.layoutParams = layoutParams;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_publish_add, parent, false);
        // The width and height are copied into a fresh params object so that views never share one
        // mutable instance.
        view.setLayoutParams(new ViewGroup.LayoutParams(layoutParams));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PeriAddPictureBean item) {
        // The listener is set again on every bind, so a recycled tile always calls the current
        // binder's listener.
        holder.itemView.setOnClickListener(v -> listener.onAddPicture());
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
