/*
 * Exercises publishing and the own-posts list of a VIP user against the test backend. ownPosts
 * signs in on the personal tab, buys VIP, publishes any seed posts straight through DiscoverApi
 * and opens the list. The tests reach the publish screen from that list's title bar and feed it
 * generated PNG photos through the add tile's camera result. They then compare the screen with
 * served(), which reads the user's posts back from the backend. The cases cover the exit prompt,
 * picking and removing pictures, a refused publish, deleting a post and the second page.
 */
package com.fendarel.demo.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.enums.user.PeriUserSourceEnum;
import com.lorsalin.pusa.base.model.http.PeriFeedParams;
import com.lorsalin.pusa.base.model.http.PeriLoginParams;
import com.lorsalin.pusa.base.model.other.PeriDiscoverBean;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import app.common2.AppDataStore;
import app.dialog.CommonDialog;
import app.dialog.PolicyDialog;
import app.discover.api.DiscoverApi;
import app.profile.ProfileFragment;
import g.k.a.a.api.PeriUserApi;

@RunWith(RobolectricTestRunner.class)
public class PeriActivityPublishFeedTest {

    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyCheckPending = true;
    }

    /** A VIP user's own posts, opened from the personal page after the user has published some. */
    private static PeriDiscoverListAct ownPosts(String account, int published) throws Exception {
        ProfileFragment page = Host.personalTab(account);
        Host.buy("peri_vip_30");
        DiscoverApi api = PeriRetrofitUtil.getInstance().create(DiscoverApi.class);
        // Seeds are published in order Post 1 to Post n, all pointing at the same image on the
        // backend.
        for (int i = 1; i <= published; i++) {
            PeriFeedParams params = new PeriFeedParams();
            params.setContent("Post " + i);
            params.setType(0);
            params.setResUrl(Host.backend().baseUrl() + "/oss/peri-media/feed/1a.jpg");
            // execute() runs each call synchronously, so all seeds exist before the list opens and
            // loads.
            api.publishFeed(params).execute();
        }
        page.requireView().findViewById(R.id.btn_album).performClick();
        return Host.next(PeriDiscoverListAct.class);
    }

    private static List<PeriDiscoverBean> served() throws Exception {
        // Reads the feeds from the backend directly, bypassing the list screen, with the arguments
        // 0 and 20. blockingFirst waits for the reply.
        return PeriRetrofitUtil.getInstance().create(DiscoverApi.class)
                .getUserFeeds(AppDataStore.getInstance().getUserInfo().getUid(), 0L, 20).blockingFirst().getData().getFeeds();
    }

    private static Uri photo(Activity activity, String name, int color) throws Exception {
        // A fixed name in the cache dir, so a second call with the same name overwrites the file.
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks the photos through the add tile's camera choice, the device's user having allowed it. */
    private static void pick(PeriActivityPublishFeed publish, Uri... photos) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((RecyclerView) publish.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Idling lets the choice dialog show before it is looked up as the latest dialog.
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_camera).performClick();
        // The first photo is set both as the intent data and as the first ClipData item. The
        // remaining photos are appended to the ClipData in order.
        Intent picked = new Intent().setData(photos[0]);
        picked.setClipData(ClipData.newRawUri("photos", photos[0]));
        for (int i = 1; i < photos.length; i++) {
            picked.getClipData().addItem(new ClipData.Item(photos[i]));
        }
        Host.returnResult(publish, Activity.RESULT_OK, picked);
    }

    @Test
    public void picturesArePickedRemovedUploadedAndPublished() throws Exception {
        PeriDiscoverListAct posts = ownPosts("publisher", 0);
        assertTrue(Host.texts(posts.getWindow().getDecorView()).contains("My posts"));
        posts.findViewById(R.id.titleBarRightImg).performClick();
        PeriActivityPublishFeed publish = Host.next(PeriActivityPublishFeed.class);
        ((EditText) publish.findViewById(R.id.edit_text)).setText("Fresh from the test");

        // leaving with a draft asks first; its publish button publishes
        publish.findViewById(R.id.titleBarLeftImg).performClick();
        Host.idle();
        TextView publishButton = ShadowDialog.getLatestDialog().findViewById(R.id.primary_button);
        assertEquals(publish.getString(R.string.peri_str_feed_exit_publish), publishButton.getText().toString());
        publishButton.performClick();
        Host.idle();
        // Publishing text with no picture is stopped by a CommonDialog saying the picture count is
        // invalid, so nothing has been published yet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(publish.getString(R.string.peri_str_feed_image_count_invalid)));
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView grid = publish.findViewById(R.id.recycler_view);
        pick(publish, photo(publish, "a.png", 0xFFFF0000), photo(publish, "b.png", 0xFF00FF00));
        // The grid has one child per picture plus the add tile, so two pictures give 3 children
        // and removing one leaves 2.
        Host.waitFor("two pictures and the add tile", () -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.iv_publish_image_delete).performClick();
        Host.waitFor("one picture left", () -> grid.getChildCount() == 2);

        publish.findViewById(R.id.titleBarRightText).performClick();
        Host.waitFor("published", publish::isFinishing);
        List<PeriDiscoverBean> mine = served();
        assertEquals(1, mine.size());
        assertEquals("Fresh from the test", mine.get(0).getContent());
        // Picture URLs are joined with '#', so the one remaining picture gives one part. It starts
        // with the backend's base URL, so the photo was uploaded rather than kept as a file URI.
        String[] urls = mine.get(0).getResUrl().split("#");
        assertEquals(1, urls.length);
        assertTrue(urls[0].startsWith(Host.backend().baseUrl()));

        posts.onRefresh();
        Host.waitFor("shown in my posts", () -> Host.texts(posts.getWindow().getDecorView()).contains("Fresh from the test"));
    }

    @Test
    public void aPublishTheServerRefusesIsReportedAsFailed() throws Exception {
        PeriDiscoverListAct posts = ownPosts("refused", 0);
        posts.findViewById(R.id.titleBarRightImg).performClick();
        PeriActivityPublishFeed publish = Host.next(PeriActivityPublishFeed.class);
        ((EditText) publish.findViewById(R.id.edit_text)).setText("Never published");
        RecyclerView grid = publish.findViewById(R.id.recycler_view);
        pick(publish, photo(publish, "c.png", 0xFF0000FF));
        Host.waitFor("the picture and the add tile", () -> grid.getChildCount() == 2);

        // the account signs in on another device, which ends this session: the photo uploads, the publish is refused
        PeriLoginParams login = new PeriLoginParams();
        login.setSource(PeriUserSourceEnum.GOOGLE.getValue());
        login.setOpenId("refused");
        login.setToken("id-token-refused");
        login.setLang("en");
        // The login must succeed so that the later failure comes from the publish itself.
        assertTrue(PeriRetrofitUtil.getInstance().create(PeriUserApi.class).login(login).blockingFirst().codeOk());
        publish.findViewById(R.id.titleBarRightText).performClick();
        Host.waitFor("failure shown", () -> Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(publish.getString(R.string.peri_str_feed_publish_failed)));
    }

    @Test
    public void ownPostIsDeletedByTheButtonLabelledDelete() throws Exception {
        PeriDiscoverListAct posts = ownPosts("deleting", 1);
        Host.waitFor("my post", () -> posts.feeds.size() == 1);
        RecyclerView list = posts.findViewById(R.id.recycler_view);
        View delete = null;
        // Rows are searched until the first one holding a delete icon. If none has one, delete
        // stays null and the click throws.
        for (int i = 0; delete == null && i < list.getChildCount(); i++) {
            delete = list.getChildAt(i).findViewById(R.id.iv_delete);
        }
        delete.performClick();
        Host.idle();
        // The first dialog is a menu, and its delete_btn leads to a second, confirming dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        Host.idle();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Cancel", ((TextView) confirm.findViewById(R.id.secondary_button)).getText().toString());
        assertEquals("Delete", ((TextView) confirm.findViewById(R.id.primary_button)).getText().toString());
        confirm.findViewById(R.id.primary_button).performClick();
        Host.waitFor("deleted", () -> posts.feeds.isEmpty());
        // Both the screen's list and the backend must be empty afterwards.
        assertTrue(served().isEmpty());
    }

    @Test
    public void ownPostsLoadThePageAfterTheFirstOnScroll() throws Exception {
        PeriDiscoverListAct posts = ownPosts("many-posts", 21);
        Host.waitFor("first page", () -> posts.feeds.size() >= 20);
        assertEquals(20, posts.feeds.size());
        RecyclerView list = posts.findViewById(R.id.recycler_view);
        // Up to 10 rounds, each scrolling smoothly to the last item and running 2 seconds of main
        // looper time, stop as soon as the 21st feed is in.
        for (int i = 0; i < 10 && posts.feeds.size() < 21; i++) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Host.idle();
        }
        Host.waitFor("second page", () -> posts.feeds.size() == 21);
        // The list is newest first. With Post 1 to Post 21 published, the first page holds Post 21
        // down to Post 2, so index 20 is Post 1.
        assertEquals("Post 1", posts.feeds.get(20).getContent());
    }
}
