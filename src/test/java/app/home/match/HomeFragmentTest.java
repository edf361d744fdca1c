/*
 * Robolectric tests for the home grid of anchors and for the follow list fragment. Each test signs
 * in its own account, then commits the fragment under test into a bare FragmentActivity with
 * host(), which drains the main looper before returning. Grid checks read the fragment's
 * userShows, items and currentPage fields directly, while pull() triggers a refresh through the
 * layout's private listener instead of a touch gesture. The follow list tests set up follows and
 * auth tokens through the API and Preferences before the fragment loads.
 */
package app.home.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.enums.common.PeriFollowEnum;
import com.lorsalin.pusa.base.model.home.PeriUserShow;
import com.lorsalin.pusa.base.model.user.PeriAuthToken;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.peri.usershow.UserShowFragment;
import app.storage.Preferences;
import g.k.a.a.api.PeriUserShowApi;

/** The home grid (anchors by region, paging, pull to refresh, banners) and the follow list. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static <T extends Fragment> T host(T fragment) {
        // setup() takes the activity through create, start and resume, so the committed fragment
        // reaches the resumed state.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Host.idle();
        return fragment;
    }

    /**
     * Keeps the order of the shows, so the result can be compared with an expected ordered list.
     */
    private static List<String> names(List<PeriUserShow> shows) {
        List<String> out = new ArrayList<>();
        for (PeriUserShow show : shows) {
            out.add(show.getNickName());
        }
        return out;
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the string, or
     * null when no view matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What a completed pull does: the layout calls its refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private listener field by reflection and calls it the way a finished pull
        // gesture would. This throws if the field does not exist and fails with a
        // NullPointerException if no listener was set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void gridListsTheRegionPagesRefreshesAndShowsBanners() throws Exception {
        Host.signInThroughSplash("g-home-1");
        HomeFragment home = host(new HomeFragment());
        View root = home.getView();
        // The user's own region (English: all anchors), online first.
        Host.waitFor("first page", () -> home.userShows.size() == 20);
        assertEquals("English", ((TextView) root.findViewById(R.id.tv_country)).getText().toString());
        assertEquals(List.of("Priya", "Layla", "Dewi", "Emma", "Nur"), names(home.userShows).subList(0, 5));
        assertTrue(Host.texts(root).contains("Priya"));
        Banner<?, ?> banner = root.findViewById(R.id.banner);
        // getRealCount counts the banner's data items, not the extra positions a looping banner
        // may add.
        assertEquals(3, banner.getRealCount());

        // Scrolling to the end loads the second page.
        RecyclerView list = root.findViewById(R.id.rv_list);
        // The very large scroll distance reaches the end whatever the row heights are, and the
        // three seconds of looper time let the scroll and the next-page request run.
        list.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second page adds a single anchor (20 + 1 = 21) and the footer item is then appended
        // to items.
        Host.waitFor("second page", () -> home.userShows.size() == 21);
        assertTrue(home.items.contains(home.footerItem));

        // A pull at the top loads the first page again.
        list.scrollToPosition(0);
        Host.idle();
        pull(root.findViewById(R.id.refresh_layout));
        // The refresh replaces the list rather than adding to it: the size is back to 20 and
        // currentPage is back to 1.
        Host.waitFor("refreshed", () -> home.userShows.size() == 20 && home.currentPage == 1);

        // Another region from the popup lists its own anchors.
        root.findViewById(R.id.lv_country).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // Gives the popup content a 480-pixel-wide layout before its rows are searched and
        // clicked.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        content.layout(0, 0, 480, content.getMeasuredHeight());
        ((View) withText(content, "Türkçe").getParent()).performClick();
        // The Turkish region lists exactly one anchor, and choosing it also closes the popup.
        Host.waitFor("Turkish anchors", () -> names(home.userShows).equals(List.of("Elif")));
        assertEquals("Türkçe", ((TextView) root.findViewById(R.id.tv_country)).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void followListShowsWhomTheUserFollows() {
        Host.signInThroughSplash("g-follow-1");
        UserShowFragment empty = host(new UserShowFragment());
        // A new account follows nobody, so the list shows its empty retry text.
        Host.waitFor("empty follow list", () -> Host.texts(empty.getView()).contains("Nothing here yet. Tap to retry"));

        PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class).followUser(10003L, PeriFollowEnum.FOLLOW.getValue()).blockingFirst();
        // A second fragment is hosted so that the follow made through the API is loaded from
        // scratch.
        UserShowFragment follows = host(new UserShowFragment());
        Host.waitFor("followed anchor", () -> Host.texts(follows.getView()).contains("Layla"));
        assertEquals(1, follows.userShows.size());
    }

    @Test
    public void aPullAfterAFailedFirstLoadListsTheFollowsEachInItsOwnCell() throws Exception {
        Host.signInThroughSplash("g-follow-2");
        PeriUserShowApi api = PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class);
        api.followUser(10002L, PeriFollowEnum.FOLLOW.getValue()).blockingFirst();
        api.followUser(10003L, PeriFollowEnum.FOLLOW.getValue()).blockingFirst();
        PeriAuthToken token = Preferences.getAuthToken();
        PeriAuthToken expired = new PeriAuthToken();
        expired.setAccessToken("expired");
        // Saves an unusable token so that the first load is refused. The stored token is kept
        // aside and restored after the refusal toast appears.
        Preferences.saveAuthToken(expired);
        int toasts = ShadowToast.shownToastCount();
        UserShowFragment follows = host(new UserShowFragment());
        // A toast count higher than the one recorded before hosting marks the refused load.
        Host.waitFor("refused first load", () -> ShadowToast.shownToastCount() > toasts);

        Preferences.saveAuthToken(token);
        // The pull has to load again with the restored token, even though the first load failed.
        pull(follows.swipeRefresh);
        Host.waitFor("both follows", () -> Host.texts(follows.getView()).containsAll(List.of("Ananya", "Layla")));
        RecyclerView list = follows.recyclerView;
        // Each attached child must sit at the adapter position that matches its index, so no
        // follow is drawn twice or in another item's cell.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(i, list.getChildAdapterPosition(list.getChildAt(i)));
        }
    }
}
