/*
 * Tests a user's profile screen as opened from the home grid's avatars against the backend.
 * openFromGrid selects the home tab through page, finds a grid cell by its name label, taps the
 * avatar and waits for the detail to bind. The tests then check the shown details and album size,
 * and the follow state through both the screen and direct checkFollow calls. They also cover the
 * follow tab, the album and photo viewer behind VIP, the chat title, and the report sheet. The
 * page and frames helpers are package-visible and are reused by the call history test.
 */
package com.chat.pusa.peri.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.main.PeriMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorsalin.pusa.base.model.enums.common.PeriFollowEnum;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;
import com.lorsalin.pusa.message.activity.PeriMessageChatAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.common2.AppDataStore;
import app.dialog.PolicyDialog;
import app.gift.adapter.FragmentListAdapter;
import app.home.match.HomeFragment;
import app.peri.usershow.UserShowFragment;
import app.ui.home.HomeTabFragment;
import g.k.a.a.api.PeriUserApi;
import g.k.a.a.api.PeriUserShowApi;

/** A user's profile from the home grid: details, follow, album and photo viewer, chat and report. */
@RunWith(RobolectricTestRunner.class)
public class PeriUserIntroActTest {

    @Before
    public void noPolicyDialog() {
        // Resets a static flag that outlives a single test in the same JVM, so each test starts
        // from the same value.
        PolicyDialog.policyCheckPending = true;
    }

    /** The first page of a main-screen tab, after selecting the tab. */
    static Fragment page(PeriMainActivity main, int tabItemId) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(tabItemId);
        // Lets the tab switch's fragment work run before the fragment list is searched.
        Host.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Every tab's fragment stays attached and only the visible one is wanted; the result
            // is page 0 of that tab's ViewPager adapter list.
            if (f instanceof HomeTabFragment && !f.isHidden()) {
                return ((FragmentListAdapter) ((ViewPager) f.requireView().findViewById(R.id.view_pager)).getAdapter()).fragments.get(0);
            }
        }
        // Reached only when no HomeTabFragment is visible after the switch.
        throw new AssertionError("no tab shown");
    }

    /** Lets frames and layouts run as on a device. */
    static void frames() {
        // Advances the main looper clock by one second so delayed posts and layout passes run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the anchor in the home grid; returns her profile once the backend's detail is shown. */
    private static PeriUserIntroAct openFromGrid(PeriMainActivity main, String name) {
        HomeFragment home = (HomeFragment) page(main, R.id.action_tab_home);
        // The one-element array lets the lambda store the cell it found, because a lambda can't
        // assign a local; each poll scans the grid again until the named cell is laid out.
        View[] cell = new View[1];
        Host.waitFor("grid cell " + name, () -> (cell[0] = cell(home.requireView().findViewById(R.id.rv_list), name)) != null);
        // The tap goes to the avatar view inside the cell, not to the cell itself.
        cell[0].findViewById(R.id.iv_avatar).performClick();
        PeriUserIntroAct profile = (PeriUserIntroAct) Host.launchStarted();
        // the interests are bound from the backend's answer only
        Host.waitFor("detail", () -> ((RecyclerView) profile.findViewById(R.id.rv_interest_topic)).getAdapter() != null);
        frames();
        return profile;
    }

    /**
     * Only children the RecyclerView has laid out are scanned, so a name scrolled off screen
     * yields null and the caller keeps waiting.
     */
    private static View cell(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView nameView = grid.getChildAt(i).findViewById(R.id.tv_name);
            // contentEquals compares against the CharSequence as shown, so the match is exact,
            // including case.
            if (nameView != null && name.contentEquals(nameView.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> texts(android.app.Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    /**
     * Asks the backend directly and blocks for the first answer, so the result does not depend on
     * what the screen shows.
     */
    private static int checkFollow(long uid) {
        return PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class).checkFollow(uid).blockingFirst().getData();
    }

    @Test
    public void anchorsFromTheHomeGridShowTheirOwnProfiles() {
        PeriMainActivity main = Host.signIn("intro-show");
        PeriUserIntroAct priya = openFromGrid(main, "Priya");
        // Priya's profile should show these values, including the gift counts x12 and x3.
        assertTrue(texts(priya).containsAll(Arrays.asList("Priya", "23", "हिंदी", "Online", "ID:10001",
                "Love music and long talks.", "Music", "Travel", "Sunset at the beach", "x12", "x3")));
        // Three laid-out album children match the three photos the viewer later counts as "n/3".
        assertEquals(3, ((RecyclerView) priya.findViewById(R.id.recyclerview_album)).getChildCount());

        PeriUserIntroAct layla = openFromGrid(main, "Layla");
        List<String> texts = texts(layla);
        assertTrue(texts.containsAll(Arrays.asList("Layla", "24", "العربية", "ID:10003", "Coffee and poetry.",
                "Food", "Reading", "Morning coffee", "x1")));
        // Guards against Layla's screen showing Priya's interest or gift values.
        assertFalse(texts.contains("Music") || texts.contains("x12"));
        assertEquals(1, ((RecyclerView) layla.findViewById(R.id.recyclerview_album)).getChildCount());
    }

    @Test
    public void followAndUnfollowShowInTheFollowTabAndCheckFollow() {
        PeriMainActivity main = Host.signIn("intro-follow");
        PeriUserIntroAct priya = openFromGrid(main, "Priya");
        View follow = priya.findViewById(R.id.linear_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // While she is not followed, checkFollow answers the FOLLOW value; after the tap it
        // answers UNFOLLOW.
        assertEquals(PeriFollowEnum.FOLLOW.getValue(), checkFollow(10001L));

        follow.performClick();
        Host.waitFor("followed", () -> follow.getVisibility() == View.GONE);
        // One follow from this fresh user takes her fans count to exactly "1".
        assertEquals("1", ((TextView) priya.findViewById(R.id.tv_fans_info)).getText().toString());
        assertEquals(PeriFollowEnum.UNFOLLOW.getValue(), checkFollow(10001L));
        UserShowFragment followTab = (UserShowFragment) page(main, R.id.action_tab_follow);
        Host.waitFor("Priya in the follow tab", () -> Host.texts(followTab.requireView()).contains("Priya"));

        // Unfollowing needs two dialogs in order: the menu from the top-right image, then a
        // confirmation whose primary button carries out the unfollow.
        priya.findViewById(R.id.right_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unsubscribe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.primary_button).performClick();
        Host.waitFor("unfollowed", () -> follow.getVisibility() == View.VISIBLE);
        assertEquals(PeriFollowEnum.FOLLOW.getValue(), checkFollow(10001L));
        frames();
        // Forces the follow tab to reload from the backend before its texts are checked again.
        followTab.onRefresh();
        Host.waitFor("Priya gone from the follow tab", () -> !Host.texts(followTab.requireView()).contains("Priya"));
    }

    @Test
    public void albumPhotosOpenTheViewerAndTheWholeAlbumStaysBehindVip() {
        PeriMainActivity main = Host.signIn("intro-album");
        PeriUserIntroAct priya = openFromGrid(main, "Priya");
        ((RecyclerView) priya.findViewById(R.id.recyclerview_album)).getChildAt(1).performClick();
        PeriPhotoViewAct viewer = (PeriPhotoViewAct) Host.launchStarted();
        TextView index = viewer.findViewById(R.id.tv_photo_index);
        // The tapped child was index 1, so the one-based index reads "2/3"; moving the pager to
        // item 2 gives "3/3".
        assertEquals("2/3", index.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());

        // Not VIP: "more" offers VIP and opens nothing.
        priya.findViewById(R.id.tv_my_album_more).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(offer.getWindow().getDecorView()).contains(priya.getString(R.string.peri_str_detail_vip_member_tips)));
        // peekNextStartedActivity leaves the intent queued, so a later launchStarted is not
        // disturbed; a null intent also passes the check.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertFalse(next != null && next.getComponent() != null && next.getComponent().getClassName().equals(PeriPhotoAlbumAct.class.getName()));

        // A credited VIP purchase (the billing stand-in's part, played by the test) opens the album.
        Host.buy("peri_vip_30");
        // Copies the backend's user info, as it stands after the purchase, into AppDataStore
        // before the second tap on "more".
        AppDataStore.getInstance().setUserInfo(PeriRetrofitUtil.getInstance().create(PeriUserApi.class).getUserInfo().blockingFirst().getData());
        priya.findViewById(R.id.tv_my_album_more).performClick();
        PeriPhotoAlbumAct album = (PeriPhotoAlbumAct) Host.launchStarted();
        // The album list fills asynchronously, so the test waits for it; 3 matches the profile's
        // album size.
        Host.waitFor("album", () -> album.mediaList.size() == 3);
        frames();
        assertTrue(texts(album).contains("Priya's album"));
        RecyclerView grid = album.findViewById(R.id.rv_resource);
        // The third cell (index 2) opens the viewer at "3/3".
        grid.getChildAt(2).findViewById(R.id.iv_main).performClick();
        PeriPhotoViewAct third = (PeriPhotoViewAct) Host.launchStarted();
        assertEquals("3/3", ((TextView) third.findViewById(R.id.tv_photo_index)).getText().toString());
    }

    @Test
    public void chatOpensHerConversationAndAReportIsTakenOnce() {
        PeriMainActivity main = Host.signIn("intro-report");
        PeriUserIntroAct priya = openFromGrid(main, "Priya");
        priya.findViewById(R.id.lv_chat_message).performClick();
        PeriMessageChatAct chat = (PeriMessageChatAct) Host.launchStarted();
        // The chat screen's title is her name, showing the conversation opened with this user.
        assertEquals("Priya", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());

        // Cancel closes the sheet; a category shows the notice; the same category again is refused.
        Dialog report = reportDialog(priya);
        report.findViewById(R.id.report_cancel).performClick();
        assertFalse(report.isShowing());
        reportDialog(priya).findViewById(R.id.report_fraud).performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(priya.getString(R.string.report_submitted)));
        reportDialog(priya).findViewById(R.id.report_fraud).performClick();
        // The refusal comes as a toast, not as another dialog.
        assertEquals(priya.getString(R.string.report_duplicate), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call opens the top-right menu and then its report entry, and returns the report sheet
     * as the latest dialog.
     */
    private static Dialog reportDialog(PeriUserIntroAct profile) {
        profile.findViewById(R.id.right_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
