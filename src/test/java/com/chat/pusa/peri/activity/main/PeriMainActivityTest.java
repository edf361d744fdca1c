/*
 * Checks the main screen after sign-in. The tests cover the bottom navigation's four tabs and
 * their pages, the privacy and update dialogs, and exit on a second back press. They also cover
 * the re-login event returning to the splash screen, the message badge, and the heart service
 * setting the user online. showTab switches tabs and returns the visible HomeTabFragment, pages
 * lists the classes in its ViewPager adapter, and shown filters Robolectric's dialog record by
 * type.
 */
package com.chat.pusa.peri.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.service.PeriHeartService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;
import com.lorsalin.pusa.splash.PeriSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common2.AppDataStore;
import app.conversation.ConversationListFragment;
import app.dialog.CommonDialog;
import app.dialog.PolicyDialog;
import app.discover.ui.DiscoverFragment;
import app.gift.adapter.FragmentListAdapter;
import app.home.match.HomeFragment;
import app.peri.usershow.UserShowFragment;
import app.profile.ProfileFragment;
import app.storage.Preferences;
import app.ui.home.HomeTabFragment;
import g.k.a.a.api.PeriUserApi;

@RunWith(RobolectricTestRunner.class)
public class PeriMainActivityTest {

    @Before
    public void newProcess() {
        // the dialog's guard is per process; each test starts as a fresh process would
        PolicyDialog.policyCheckPending = true;
    }

    /**
     * Returns the tab fragment itself; PeriUserIntroActTest.page returns that tab's first page
     * instead.
     */
    private static HomeTabFragment showTab(PeriMainActivity main, int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(itemId);
        Host.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabFragment && !f.isHidden()) {
                return (HomeTabFragment) f;
            }
        }
        throw new AssertionError("no tab shown");
    }

    /**
     * Keeps the adapter's order, so assertEquals also checks the order of the pages.
     */
    private static List<Class<?>> pages(HomeTabFragment tab) {
        List<Class<?>> out = new ArrayList<>();
        for (Fragment f : ((FragmentListAdapter) ((ViewPager) tab.requireView().findViewById(R.id.view_pager)).getAdapter()).fragments) {
            out.add(f.getClass());
        }
        return out;
    }

    /**
     * ShadowDialog keeps dialogs after they are dismissed, so only those still showing are kept.
     */
    private static List<Dialog> shown(Class<?> type) {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                out.add(d);
            }
        }
        return out;
    }

    @Test
    public void fourTabsEachWithItsPagesKeptAcrossSwitches() {
        PeriMainActivity main = Host.signIn("main-tabs");
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
        assertEquals(4, menu.size());
        assertTrue(Host.texts(main.findViewById(R.id.bottom_navigation)).containsAll(Arrays.asList("Home", "Follow", "Messages", "Me")));

        HomeTabFragment home = showTab(main, R.id.action_tab_home);
        assertEquals(Arrays.asList(HomeFragment.class, DiscoverFragment.class), pages(home));
        assertTrue(Host.texts(home.requireView()).containsAll(Arrays.asList("Home", "Discover")));
        // The grid page and its view are kept so that, after visiting the other tabs, the test can
        // check that the same view is still there.
        Fragment grid = ((FragmentListAdapter) ((ViewPager) home.requireView().findViewById(R.id.view_pager)).getAdapter()).fragments.get(0);
        android.view.View gridView = grid.requireView();

        assertEquals(Arrays.asList(UserShowFragment.class), pages(showTab(main, R.id.action_tab_follow)));
        assertEquals(Arrays.asList(ConversationListFragment.class), pages(showTab(main, R.id.action_tab_message)));
        assertEquals(Arrays.asList(ProfileFragment.class), pages(showTab(main, R.id.action_tab_personal)));

        assertSame(home, showTab(main, R.id.action_tab_home));
        assertSame(gridView, grid.requireView());
        // Four top-level fragments, one per tab, show that switching hides tabs instead of adding
        // new ones.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void privacyDialogOnTheFirstStartOnly() {
        PeriMainActivity main = Host.signIn("main-policy");
        List<Dialog> policy = shown(PolicyDialog.class);
        assertEquals(1, policy.size());
        policy.get(0).findViewById(R.id.tv_agree).performClick();
        // Agreeing dismisses the dialog at once.
        assertFalse(policy.get(0).isShowing());

        // The flag is reset as a new process would reset it; the agreement given above is what
        // keeps the second start free of the dialog.
        PolicyDialog.policyCheckPending = true;
        Host.launch(PeriMainActivity.class, null);
        assertTrue(shown(PolicyDialog.class).isEmpty());
    }

    @Test
    public void newerVersionInBasicDataShowsTheUpdateDialog() {
        PeriMainActivity main = Host.signIn("main-update");
        // The stored app version is "1.0.0", and the single update dialog shows the update text.
        assertEquals("1.0.0", AppDataStore.getInstance().getAppVersion());
        List<Dialog> dialogs = shown(CommonDialog.class);
        assertEquals(1, dialogs.size());
        assertTrue(Host.texts(dialogs.get(0).getWindow().getDecorView()).contains(main.getString(R.string.peri_str_update_version)));
    }

    @Test
    public void secondBackWithinTheWindowExits() {
        PeriMainActivity main = Host.signIn("main-back");
        // The first back press only shows the exit toast and leaves the activity running; the
        // second, straight after, finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.peri_str_double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void reLoginEventBringsBackTheLoginCard() {
        PeriMainActivity main = Host.signIn("main-relogin");
        // Any payload on the "pr_re_login_event" key is used; idling delivers it on the main
        // looper.
        LiveEventBus.get("pr_re_login_event").post("relogin");
        Host.idle();
        assertTrue(main.isFinishing());
        // The auth token is cleared before the splash screen, which shows the Google login button,
        // is launched.
        assertEquals(null, Preferences.getAuthToken());
        Activity splash = Host.launchStarted();
        assertTrue(splash instanceof PeriSplashActivity);
        assertNotNull(splash.findViewById(R.id.google_login));
    }

    @Test
    public void messageFromAnotherUserRaisesTheBadge() {
        PeriMainActivity main = Host.signIn("main-badge");
        assertFalse(main.messageBadge.isVisible());
        Host.sendFromAlice("hello");
        // A single message from another user makes the badge visible with the number 1.
        Host.waitFor("badge", () -> main.messageBadge.isVisible() && main.messageBadge.getNumber() == 1);
    }

    @Test
    public void heartServiceStartedByTheMainScreenReportsOnline() {
        Host.signIn("main-heart");
        Intent request;
        // Drains the started-service queue in order, skipping other services, until the heart
        // service's intent comes up.
        do {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!PeriHeartService.class.getName().equals(request.getComponent().getClassName()));
        PeriUserApi api = PeriRetrofitUtil.getInstance().create(PeriUserApi.class);
        // Before the service runs, the backend reports the user as OFFLINE.
        assertEquals(PeriOnlineEnum.OFFLINE.getValue(), (int) api.getUserInfo().blockingFirst().getData().getOnline());

        // The service is built from the captured intent and started with flags 0 and start id 1;
        // the test then waits for the backend to report ONLINE.
        Robolectric.buildService(PeriHeartService.class, request).create().startCommand(0, 1);
        Host.waitFor("online", () -> api.getUserInfo().blockingFirst().getData().getOnline() == PeriOnlineEnum.ONLINE.getValue());
    }
}
