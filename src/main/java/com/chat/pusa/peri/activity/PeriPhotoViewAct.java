/*
 * Shows a full-screen, swipeable gallery of image URLs, starting at a given index. The URLs and
 * index arrive as intent extras. onCreate fills a PhotoPagerAdapter that builds one zoomable
 * PhotoView per page. It keeps an "n/total" label in step with the selected page. Fade animations
 * are applied both on open and in finish, and tapping any photo closes the screen.
 */
package com.chat.pusa.peri.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.library.PhotoView;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.diy.PeriHackyViewPager;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import app.lib.base.core.tool.screen.PageTracker;
import app.update.entity.CheckEntity;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;
import app.update.entity.UpdateParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/PhotoViewAct/ActivityUrl_PhotoViewAct")
public class PeriPhotoViewAct extends PeriBaseActivity {

    public int action = 0;

    /**
     * The image list and index travel as the "pr_images" and "pr_image_index" extras. NEW_TASK is
     * required because the activity is started from the application context.
     */
    public static void start(ArrayList<String> imgList, int index) {
        PeriApp.appContext.startActivity(new Intent(PeriApp.appContext, PeriPhotoViewAct.class)
                .putStringArrayListExtra("pr_images", imgList)
                .putExtra("pr_image_index", index)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void setAction(int action) {
        this.action = action;
    }

    public final void checkUpgrade() {
        setAction(4);
        new UpdateParams().setType("1");
        new BackgroundTask().run();
        UpdateManager.getInstance().getCallback().onStart();

        CheckEntity checkEntity = UpdateManager.newInstance().getValidCheckEntity();
        checkEntity.getVersion();
        throw null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.peri_act_photo_view);

        // Replaces the default window transition with a fade for the opening of this screen.
        overridePendingTransition(R.anim.peri_anim_fade_in, R.anim.peri_anim_fade_out);

        TextView indexView = findViewById(R.id.tv_photo_index);
        PeriHackyViewPager viewPager = findViewById(R.id.view_pager);
        int index = getIntent().getIntExtra("pr_image_index", 0);
        final List<String> urls = getIntent().getStringArrayListExtra("pr_images");
        // The label is one-based; for example, index 2 of 5 URLs shows "3/5". Locale.US keeps the
        // digits ASCII.
        indexView.setText(String.format(Locale.US, "%s/%s", index + 1, urls.size()));

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, urls);
        viewPager.setAdapter(adapter);
        // The pager starts at the requested page; an index of 0 is used when the extra is missing.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexView.setText(String.format(Locale.US, "%s/%s", position + 1, urls.size()));
            }
        });

        if (action == 10) {
            checkUpgrade();
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Calling this after super.finish sets the fade-out animations for the closing transition.
        overridePendingTransition(R.anim.peri_anim_fade_in_disappear, R.anim.peri_anim_fade_out_disappear);
    }

    /**
     * Each page object is the PhotoView itself, which isViewFromObject relies on when it compares
     * by identity.
     */
    public static class PhotoPagerAdapter extends PagerAdapter {

        public Activity activity;
        public List<String> urls;

        public PhotoPagerAdapter(Activity activity, List<String> urls) {
            this.activity = activity;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // A null URL list yields zero pages instead of failing.
            return null != urls ? urls.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager destroy and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final String url = urls.get(position);

            PhotoView photoView = new PhotoView(activity);
            // Zoom gestures are turned on, the image fits inside the page, and zoom is capped at
            // 2.5 times.
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setMaxScale(2.5F);
            PeriImageLoadUtil.loadImage(activity, url, photoView);
            // A tap on any photo finishes the host activity, which also plays the fade-out set in
            // finish.
            photoView.setOnClickListener(v -> onPhotoTap(v));

            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page view is removed from the container when ViewPager drops it.
            container.removeView((View) object);
        }

        private void onPhotoTap(View view) {
            activity.finish();
        }
    }
}
