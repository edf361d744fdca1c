/*
 * Shows up to three image URLs stacked in a vertical layout, choosing one of three inflated item
 * layouts by how many URLs there are. setPeriImageList copies at most three entries into imageUrls
 * and calls refreshLayout, which clears the children and passes control to the matching show
 * method. Each show method hands its ImageViews to loadImage, which binds a tap handler carrying
 * the index and starts a rounded, resized image load. Taps reach onItemClickListener with the
 * whole URL list and the tapped index. A null list hides the view and leaves the old images and
 * URLs in place.
 */
package com.lorsalin.pusa.base.diy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import app.entry.IdRes;
import app.entry.LayoutRes;
import app.common2.AppUtils;

import java.util.ArrayList;

public class PeriMultiImageView extends LinearLayout {
    /**
     * Shared by the layout and tap paths; the listener is handed this same list object, so it sees
     * any later setPeriImageList changes.
     */
    public final ArrayList<String> imageUrls = new ArrayList<>();
    public final int imageSize;
    public OnItemClickListener onItemClickListener;

    public PeriMultiImageView(Context context, AttributeSet attr) {
        super(context, attr);
        // Fixed at construction to two thirds of the screen width, e.g. 1080 gives 720. It bounds
        // the single image's longer edge and is the resize target for every load.
        imageSize = PeriApp.screenWidth * 2 / 3;
    }

    // CLICK
    private void onImageClick(ImageView imageView, int pos, View view) {
        // With no listener set, taps are ignored. The tapped ImageView is passed on, not the view
        // argument.
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(imageView, imageUrls, pos);
    }

    public final void refreshLayout() {
        setOrientation(VERTICAL);
        removeAllViews();

        // An empty list leaves the view visible with no children.
        if (imageUrls == null || imageUrls.size() == 0)
            return;

        // Counts above two all use the three-image layout, which reads only indexes 0 to 2.
        if (imageUrls.size() == 1)
            showSingleImage();
        else if (imageUrls.size() == 2)
            showTwoImages();
        else
            showThreeImages();
    }

    public final void loadImage(ImageView imageView, int position) {
        // The index is captured per view, so each tap reports its own slot. The corner radius is
        // screenWidth / 80 in integer division, e.g. 1080 gives 13.
        imageView.setOnClickListener(view -> onImageClick(imageView, position, view));
        PeriImageLoadUtil.loadRoundImage(getContext(), AppUtils.toResizedJpgUrl(imageUrls.get(position), imageSize), imageView, PeriApp.screenWidth / 80);
    }

    // the file name ends with "_<width>_<height>", used for the aspect ratio
    @SuppressLint("InflateParams")
    public final void showSingleImage() {
        ConstraintLayout.LayoutParams params;
        try {
            // Example: "x/pic_800_600.jpg" is cut before the last dot to "x/pic_800_600", split on
            // "_", and the last two tokens give width 800 and height 600. Landscape gives 720 by
            // 720*600/800 = 540. Portrait 600x800 gives 540 by 720. Equal sides take the else
            // branch and come out square.
            String[] array = imageUrls.get(0).substring(0, imageUrls.get(0).lastIndexOf(".")).split("_");
            double width = Double.parseDouble(array[array.length - 2]);
            double height = Double.parseDouble(array[array.length - 1]);
            if (width > height)
                params = new ConstraintLayout.LayoutParams(imageSize, (int) (imageSize * height / width));
            else
                params = new ConstraintLayout.LayoutParams((int) (imageSize * width / height), imageSize);
        } catch (Exception e) {
            // No dot, fewer than two tokens or a non-numeric token lands here and gives a square
            // imageSize box.
            params = new ConstraintLayout.LayoutParams(imageSize, imageSize);
        }

        // Inflated with no parent, so the item's own root layout params are dropped; the width and
        // height set on the next lines decide its size.
        View itemView = LayoutInflater.from(getContext()).inflate(LayoutRes.multiImageOne, null);
        ImageView imageView = itemView.findViewById(IdRes.imageFirst);
        itemView.setLayoutParams(params);

        addView(itemView);
        loadImage(imageView, 0);
    }

    @SuppressLint("InflateParams")
    public final void showTwoImages() {
        // No params are set here, so addView gives the item the LinearLayout defaults for a
        // vertical layout.
        View itemView = LayoutInflater.from(getContext()).inflate(LayoutRes.multiImageTwo, null);
        ImageView firstImageView = itemView.findViewById(IdRes.imageFirst);
        ImageView secondImageView = itemView.findViewById(IdRes.imageSecond);

        addView(itemView);
        loadImage(firstImageView, 0);
        loadImage(secondImageView, 1);
    }

    @SuppressLint("InflateParams")
    public final void showThreeImages() {
        View itemView = LayoutInflater.from(getContext()).inflate(LayoutRes.multiImageThree, null);
        ImageView firstImageView = itemView.findViewById(IdRes.imageFirst);
        ImageView secondImageView = itemView.findViewById(IdRes.imageSecond);
        ImageView thirdImageView = itemView.findViewById(IdRes.imageThird);

        addView(itemView);
        loadImage(firstImageView, 0);
        loadImage(secondImageView, 1);
        loadImage(thirdImageView, 2);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list only hides the view. A non-null list, even an empty one, shows it again and
     * rebuilds the children.
     */
    public void setPeriImageList(ArrayList<String> list) throws IllegalArgumentException {
        if (list == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            imageUrls.clear();
            for (int i = 0; i < list.size() && i < 3; i++) { // max 3 images
                imageUrls.add(list.get(i));
            }
            refreshLayout();
        }
    }

    public interface OnItemClickListener {
        /**
         * view is the tapped ImageView; pos indexes into urls.
         */
        void onItemClick(View view, ArrayList<String> urls, int pos);
    }
}
