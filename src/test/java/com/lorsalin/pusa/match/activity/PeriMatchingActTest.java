/*
 * Tests random matching against the test backend with a manually driven RxJava clock. matchScreen
 * signs in, optionally buys a product and opens the match screen, keeping the main activity and
 * clock in fields. search must follow matchScreen, because it advances that clock. It grants
 * camera and microphone, starts matching and returns whichever dialog comes first, the match offer
 * or the end notice. Host.AnchorDevice plays the anchor's side of a live call. matchCallWith
 * records finished match calls on the backend for the recent-call cards.
 */
package com.lorsalin.pusa.match.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.PeriMatchPreAct;
import com.google.android.material.tabs.TabLayout;
import com.lorsalin.pusa.base.model.http.PeriCallParams;
import com.lorsalin.pusa.base.model.vcall.PeriCallTypeEnum;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;
import com.lorsalin.pusa.video.activity.PeriVideoFinishAct;
import com.lorsalin.pusa.video.activity.PeriVideoViewAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.CommonDialog;
import app.dialog.PolicyDialog;
import app.match.dialog.CallMatchDialog;
import app.match.dialog.MatchConfirmDialog;
import g.k.a.a.api.PeriCallApi;
import g.k.a.a.api.PeriUserApi;
import g.k.a.a.api.PeriUserShowApi;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.robolectric.Shadows.shadowOf;

/** Random match from the home page: the match screen, the search, the match dialog and the call. */
@RunWith(RobolectricTestRunner.class)
public class PeriMatchingActTest {
    /**
     * Set by matchScreen. JUnit makes a new test-class instance for each test, so these never
     * carry over between tests.
     */
    private Activity main;
    private TestScheduler clock;

    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyCheckPending = true;
    }

    @After
    public void realClock() {
        RxJavaPlugins.reset();
    }

    /** Signs in (buying the product, if any), opens the match screen from the home page's match button. */
    private PeriMatchPreAct matchScreen(String account, String product) {
        Activity[] started = new Activity[1];
        clock = Host.signInOnManualClock(account, started);
        main = started[0];
        if (product != null) {
            Host.buy(product);
        }
        main.findViewById(R.id.iv_match_animation).performClick();
        PeriMatchPreAct pre = Host.next(PeriMatchPreAct.class);
        // The screen counts as loaded once its unit price reads 50, the price charged for the
        // first match minute in the call test.
        Host.waitFor("match price", () -> "50".equals(text(pre, R.id.match_unit_price)));
        return pre;
    }

    /** With the permissions granted, starts matching and waits for the match dialog or the end notice. */
    private Dialog search(PeriMatchPreAct pre) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        pre.findViewById(R.id.match_action_button).performClick();
        Host.next(PeriMatchingAct.class);
        // Moves the manual clock 11 units so the search can end in a dialog.
        Host.advance(clock, 11);
        Dialog[] shown = new Dialog[1];
        // The lambda stores each latest dialog in the array, so the one that met the condition can
        // be returned.
        Host.waitFor("match answer", () -> (shown[0] = ShadowDialog.getLatestDialog()) instanceof CallMatchDialog
                || shown[0] instanceof CommonDialog);
        return shown[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean free(String anchor) {
        // An anchor counts as free when her nickname is among the backend's recommended anchors.
        return PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class).getRecommendAnchors().blockingFirst().getData()
                .getAnchors().stream().anyMatch(a -> anchor.equals(a.getNickName()));
    }

    @Test
    public void matchScreenCountsDownAsksTheFirstMatchAndThePermissions() {
        PeriMatchPreAct pre = matchScreen("match-first", null);
        // each tick floats up the tip of one of the users matching now
        List<String> tips = new ArrayList<>();
        ((ViewGroup) pre.findViewById(R.id.rl_container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                tips.add(Host.texts(child).toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Advancing by 0 lets the tasks already due run, which gives the first tip. 3 more units
        // give the second.
        Host.advance(clock, 0);
        Host.waitFor("a user matching now", () -> tips.size() == 1);
        Host.advance(clock, 3);
        Host.waitFor("the next one", () -> tips.size() == 2);
        Host.waitFor("no recent calls", () -> Host.texts(pre.getWindow().getDecorView()).contains(pre.getString(R.string.match_records_empty)));

        // With no call made yet, the screen opens a MatchConfirmDialog. Its action button leads to
        // the permission dialog because this test grants no permission.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof MatchConfirmDialog);
        confirm.findViewById(R.id.match_action_button).performClick();
        Host.idle();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof CommonDialog);
        assertTrue(Host.texts(asked.getWindow().getDecorView()).contains(pre.getString(R.string.match_permission_message)));
    }

    @Test
    public void acceptedMatchCallsTheAnchorAtTheMatchPriceAndShowsInTheRecentCalls() {
        PeriMatchPreAct pre = matchScreen("match-call", "peri_diamond_550");
        // The device for 10001 is created before the search so it can receive the invitation.
        Host.AnchorDevice priya = new Host.AnchorDevice(10001);
        Dialog match = search(pre);
        assertEquals("Priya", ((TextView) match.findViewById(R.id.match_nickname_text)).getText().toString());
        match.findViewById(R.id.match_accept_button).performClick();
        Host.next(PeriMatchCallerAct.class);
        Host.waitFor("invitation", () -> priya.events.contains("invited"));
        priya.accept();
        PeriVideoViewAct chat = Host.next(PeriVideoViewAct.class);
        assertTrue(chat.getIntent().getBooleanExtra("pr_chat_isMatch", false));
        PeriUserApi api = PeriRetrofitUtil.getInstance().create(PeriUserApi.class);
        // 550 diamonds bought, minus one minute at the match price of 50, leaves 500.
        Host.waitFor("first minute at the match price", () -> api.getUserInfo().blockingFirst().getData().getBalance() == 500);
        chat.findViewById(R.id.audio_hangup).performClick();
        Host.next(PeriVideoFinishAct.class);
        priya.leave();

        main.findViewById(R.id.iv_match_animation).performClick();
        PeriMatchPreAct again = Host.next(PeriMatchPreAct.class);
        // Reopening the match screen shows the finished call as a recent-call card.
        Host.waitFor("recent call card", () -> Host.texts(again.findViewById(R.id.match_record_pager)).contains("Priya"));
    }

    @Test
    public void rejectedMatchIsCanceled() {
        Dialog match = search(matchScreen("match-reject", null));
        assertTrue(match instanceof CallMatchDialog);
        // While her match is on offer Priya is not among the recommended anchors, and rejecting it
        // frees her again.
        assertTrue(!free("Priya"));
        match.findViewById(R.id.match_reject_button).performClick();
        Host.waitFor("end notice", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertTrue(free("Priya"));
    }

    /** A paid match call of the signed-in user with the anchor, placed, taken by her and ended on the backend. */
    private static void matchCallWith(long anchor) {
        String token = Host.backend().signInAnchor(anchor);
        // A second Retrofit client adds the anchor's token as the token header of every request,
        // so acceptCall is made as her. The app's own client, mine, acts as the signed-in user.
        PeriCallApi hers = new Retrofit.Builder().baseUrl(Host.backend().baseUrl())
                .client(new OkHttpClient.Builder().addInterceptor(c -> c.proceed(c.request().newBuilder().header("token", token).build())).build())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(PeriCallApi.class);
        PeriCallApi mine = PeriRetrofitUtil.getInstance().create(PeriCallApi.class);
        PeriCallParams params = new PeriCallParams();
        params.setCalleeId(anchor);
        params.setCallerRole(1);
        params.setCallType(PeriCallTypeEnum.MATCH_PAID.getValue());
        // The channel id from creating the call ties the anchor's accept and the user's completion
        // to the same call.
        long channel = mine.createCall(params).blockingFirst().getData().getChannelId();
        hers.acceptCall(channel).blockingFirst();
        mine.completeCall(channel, null).blockingFirst();
    }

    /** The chat that a tap on the recent call panel opens. */
    private static String chatOpenedFrom(PeriMatchPreAct pre) {
        pre.findViewById(R.id.match_first_panel).performClick();
        Host.idle();
        // Idling lets the click's start request be recorded, and the nickname extra names whose
        // chat it opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("pr_msgChat_nickName");
    }

    @Test
    public void afterARefreshTheRecentCallPanelActsOnTheCardShown() {
        Activity[] started = new Activity[1];
        Host.signInOnManualClock("match-records", started);
        Host.buy("peri_diamond_550");
        matchCallWith(10001);
        matchCallWith(10002);
        started[0].findViewById(R.id.iv_match_animation).performClick();
        PeriMatchPreAct pre = Host.next(PeriMatchPreAct.class);
        TabLayout tabs = pre.findViewById(R.id.tab_layout);
        // Tab 1 holds the recent-call cards, one for each of the two match calls made above.
        tabs.getTabAt(1).select();
        ViewPager cards = pre.findViewById(R.id.match_record_pager);
        Host.waitFor("two cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        String first = chatOpenedFrom(pre);
        cards.setCurrentItem(1, false);
        // The adapter reference is kept so the reload can be detected by identity, since the new
        // adapter has the same count.
        Object loaded = cards.getAdapter();
        // ten seconds on, coming back to the tab reloads the cards, and the first is shown again
        Host.settle(10000);
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        Host.waitFor("cards reloaded", () -> cards.getAdapter() != loaded);
        assertEquals(0, cards.getCurrentItem());
        // After the reload the panel must act on card 0 again and open the same chat as before the
        // swipe.
        assertEquals(first, chatOpenedFrom(pre));
    }

    @Test
    @Config(qualifiers = "tr")
    public void withNoAnchorFreeTheScreenSaysSo() {
        PeriMatchPreAct pre = matchScreen("match-none", null);
        Dialog notice = search(pre);
        // With no anchor free, the search ends in a CommonDialog rather than a CallMatchDialog.
        assertTrue(notice instanceof CommonDialog);
        assertTrue(Host.texts(notice.getWindow().getDecorView()).contains(pre.getString(R.string.match_end_notice)));
    }
}
