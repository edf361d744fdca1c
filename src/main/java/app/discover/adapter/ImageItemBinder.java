/*
 * Shows each picked image path as one cell of the publish grid, sized from a copy of the shared
 * layout params and decoded from the file when it is bound. Taps on the delete button and long
 * presses go to an OnItemActionListener, which the grid's owner implements along with
 * AddPictureBinder's add tap. The listener owns the list of paths; this binder only reports an
 * adapter position or the holder to drag.
 */
package app.discover.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One picked image (a local path) in the publish grid: a tap on its delete button removes it, a
 * long press starts dragging it.
 */
public final class ImageItemBinder extends ItemViewBinder<String, ImageItemBinder.ViewHolder> {
    private final OnItemActionListener listener;
    private final ViewGroup.LayoutParams layoutParams;

    public ImageItemBinder(OnItemActionListener listener, ViewGroup.LayoutParams layoutParams) {
        this.listener = listener;
        this.layoutParams = layoutParams;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_publish_image, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(layoutParams));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String path) {
        // decodeFile returns null for a path it cannot decode, and the image view then shows
        // nothing.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(path));
        // The position is read through getPosition when the tap happens, not captured at bind
        // time, so the index still matches the item's current place after drags and deletes.
        holder.delete.setOnClickListener(v -> listener.onDeleteImage(getPosition(holder)));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onStartDrag(holder);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    /**
     * Implemented by the grid's owner; onDeleteImage gets the adapter position and onStartDrag
     * gets the holder.
     */
    public interface OnItemActionListener {
        void onAddPicture();

        void onDeleteImage(int index);

        void onStartDrag(ViewHolder holder);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_publish_image);
            delete = itemView.findViewById(R.id.iv_publish_image_delete);
        }
    }
}
