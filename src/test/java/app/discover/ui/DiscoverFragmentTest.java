/*
 * Robolectric tests for the discover feed fragment, run against a backend seeded with posts from
 * other users. Before each test a fresh account signs in, the fragment is committed into a bare
 * AppCompatActivity, and setup waits until a seeded row is bound. Tests then click inside list
 * rows and dialogs, and some set up or check server state directly through DiscoverApi and
 * PeriUserShowApi calls made via Retrofit. The row helper only sees rows the RecyclerView has
 * attached, so a post that exists but is scrolled off screen reads as absent.
 */
package app.discover.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.http.PeriFeedParams;
import com.lorsalin.pusa.base.model.other.PeriDiscoverBean;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.chat.pusa.peri.activity.PeriUserIntroAct;
import com.fendarel.demo.discover.activity.PeriDiscoverListAct;

import app.common2.AppDataStore;
import app.entry.IdRes;
import g.k.a.a.api.PeriUserShowApi;
import app.discover.api.DiscoverApi;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DiscoverFragmentTest {
    /**
     * Static because JUnit creates a new instance per test method. The pre-increment makes the
     * first account "g-discover-1" and gives every later test in the run its own account, so
     * likes, follows and posts do not carry over.
     */
    private static int users;
    private DiscoverFragment fragment;

    /** Signs in a new user through the splash screen and opens the discover page. */
    @Before
    public void signInAndOpenDiscover() {
        Host.signInThroughSplash("g-discover-" + (++users));

        AppCompatActivity host = Host.launch(AppCompatActivity.class, null);
        fragment = new DiscoverFragment();
        // commitNow attaches the fragment synchronously, so its view and recyclerView exist before
        // the wait below polls them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Every test assumes the first page is loaded, and this seeded post marks that the load
        // has finished.
        Host.waitFor("feeds", () -> row("Morning coffee") != null);
    }

    /** The list row showing the text, or null. */
    private View row(String text) {
        // Only rows that are laid out count as children, so the loop returns null both for a
        // missing post and for one that has not been bound yet.
        ViewGroup list = fragment.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first attached row whose collected texts include the string wins; later rows are
            // not checked.
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String likes(View row) {
        return ((TextView) row.findViewById(R.id.tv_feed_liked_number)).getText().toString();
    }

    @Test
    public void listsTheSeededFeeds() {
        assertTrue(Host.texts(fragment.getView()).containsAll(java.util.List.of(
                "Sunset at the beach", "Morning coffee", "Made nasi goreng today")));
        View row = row("Sunset at the beach");
        // Checks the seeded like count as the row displays it.
        assertEquals("12", likes(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_report_violation).getVisibility());
        // INVISIBLE rather than GONE means the delete icon keeps its place in the layout for posts
        // by other users.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void aFeedIsLikedOnce() {
        row("Morning coffee").findViewById(R.id.layout_feed_liked).performClick();
        // Waiting for "8" confirms that the server accepted the first like.
        Host.waitFor("like", () -> likes(row("Morning coffee")).equals("8"));

        row("Morning coffee").findViewById(R.id.layout_feed_liked).performClick();
        Host.idle();
        // The second tap is refused in the client with a toast, and the count is left as it was.
        assertEquals(fragment.getString(R.string.e_already_liked), ShadowToast.getTextOfLatestToast());
        fragment.onRefresh();
        // The swipe indicator stops once the reload has finished, so the row below holds fresh
        // server data.
        Host.waitFor("refresh", () -> !fragment.swipeRefresh.isRefreshing());
        // After the refresh the count is still 8, which shows the server did not record the second
        // like either.
        assertEquals("8", likes(row("Morning coffee")));
    }

    @Test
    public void onlyTheOwnFeedCanBeDeleted() throws Exception {
        DiscoverApi api = PeriRetrofitUtil.getInstance().create(DiscoverApi.class);
        PeriFeedParams params = new PeriFeedParams();
        params.setRole(0);
        params.setContent("My own post");
        params.setType(0);
        params.setResUrl(AppDataStore.getInstance().getBasicData().getImageDomain() + "/feed/5a.jpg#");
        assertTrue(api.publishFeed(params).execute().isSuccessful());
        // feedItems was filled before the publish and is not refreshed yet, so its first entry
        // belongs to another user.
        long othersFeed = fragment.feedItems.get(0).getId();
        // The server must refuse that delete, and any code other than SUCCESS counts as a refusal.
        assertNotEquals(PeriErrorCodeEnum.SUCCESS.getCode(), api.deleteFeed(othersFeed).blockingFirst().getCode());

        fragment.onRefresh();
        Host.waitFor("own feed", () -> row("My own post") != null);
        View own = row("My own post");
        assertEquals(View.VISIBLE, own.findViewById(R.id.iv_delete).getVisibility());
        // The own post hides the bottom layout and shows the delete icon instead.
        assertEquals(View.GONE, own.findViewById(R.id.layout_bottom).getVisibility());

        own.findViewById(R.id.iv_delete).performClick();
        // Deleting takes two dialogs: the options dialog first, then a confirmation. Idling lets
        // the second dialog become the latest one before it is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        Host.idle();
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.primary_button);
        assertEquals(fragment.getString(R.string.e_confirm), confirm.getText().toString());
        confirm.performClick();
        // Waiting until the row disappears shows that the list was reloaded after the server
        // deleted the post.
        Host.waitFor("deleted", () -> row("My own post") == null);
        assertEquals(fragment.getString(R.string.e_delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(Host.texts(fragment.getView()).contains("My own post"));
        // Only the own post goes away; the seeded posts stay listed.
        assertTrue(Host.texts(fragment.getView()).contains("Morning coffee"));
    }

    @Test
    public void aPostWithoutAPhotoIsListed() throws Exception {
        PeriFeedParams params = new PeriFeedParams();
        params.setRole(0);
        params.setContent("Just words");
        params.setType(0);
        // An empty resource URL publishes a text-only post, and the row must still be bound.
        params.setResUrl("");
        assertTrue(PeriRetrofitUtil.getInstance().create(DiscoverApi.class).publishFeed(params).execute().isSuccessful());
        fragment.onRefresh();
        Host.waitFor("text-only post", () -> row("Just words") != null);
    }

    @Test
    public void aPageOfMostlyOtherTypesStillLoadsTheNext() throws Exception {
        DiscoverApi api = PeriRetrofitUtil.getInstance().create(DiscoverApi.class);
        try {
            // Twenty posts: the first ten use type 0 and the last ten type 1. Half of the returned
            // page is therefore another type, and the list must still ask for the next page.
            for (int i = 0; i < 20; i++) {
                PeriFeedParams params = new PeriFeedParams();
                params.setContent("Post " + i);
                params.setType(i < 10 ? 0 : 1);
                params.setResUrl(AppDataStore.getInstance().getBasicData().getImageDomain() + "/feed/5a.jpg#");
                api.publishFeed(params).execute();
            }
            fragment.onRefresh();
            // "Post 9" is the last type-0 post, so it shows that the kept posts of this page are
            // listed.
            Host.waitFor("kept posts", () -> row("Post 9") != null);
            // scrolled to the end, the list asks for the next page
            for (int i = 0; i < 10 && fragment.needsReload; i++) {
                fragment.recyclerView.smoothScrollToPosition(fragment.recyclerView.getAdapter().getItemCount() - 1);
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
                Host.idle();
            }
            // The seeded post lies past the twenty new ones, so finding it in feedItems shows that
            // a later page was fetched.
            Host.waitFor("next page", () -> fragment.feedItems.stream().anyMatch(f -> "Morning coffee".equals(f.getContent())));
        } finally {
            // Deletes every post of this user returned from offset 0 with a page size of 20, which
            // covers the twenty published above, so later tests reading the shared feed do not see
            // them.
            for (PeriDiscoverBean own : api.getUserFeeds(AppDataStore.getInstance().getUserInfo().getUid(), 0L, 20).blockingFirst().getData().getFeeds()) {
                api.deleteFeed(own.getId()).blockingFirst();
            }
        }
    }

    @Test
    public void followAndReportAPostsAuthor() {
        row("Morning coffee").findViewById(R.id.layout_follow).performClick();
        // Polls the server's follow list until it holds uid 10003, the author this assertion
        // expects for the tapped post.
        Host.waitFor("followed", () -> PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class).getFollowList(0L, 20)
                .blockingFirst().getData().getUserShows().stream().anyMatch(u -> u.getUid() == 10003L));

        row("Morning coffee").findViewById(R.id.iv_report_violation).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(IdRes.report_fraud).performClick();
        // Choosing the fraud reason replaces the dialog content with the submitted confirmation,
        // which is read from the latest dialog's window.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(fragment.getString(R.string.report_submitted)));
    }

    @Test
    public void aPostsAuthorOpensHerPostsWithTheirPhotos() {
        row("Made nasi goreng today").findViewById(R.id.layout_user).performClick();
        PeriUserIntroAct dewi = Host.next(PeriUserIntroAct.class);
        // The intro screen shows its more link only once the author's newest post has loaded.
        Host.waitFor("her newest post", () -> dewi.findViewById(R.id.tv_my_moment_more).isShown());
        dewi.findViewById(R.id.tv_my_moment_more).performClick();
        PeriDiscoverListAct posts = Host.next(PeriDiscoverListAct.class);
        Host.waitFor("her posts", () -> Host.texts(posts.getWindow().getDecorView()).contains("Made nasi goreng today"));
        assertTrue(Host.texts(posts.getWindow().getDecorView()).contains("Dewi's posts"));
        // The post list is filtered to this author, so a seeded post by someone else must be
        // missing.
        assertFalse(Host.texts(posts.getWindow().getDecorView()).contains("Morning coffee"));
        ViewGroup photos = posts.findViewById(R.id.multi_image_view);
        // A non-empty multi-image view shows that the post's photos were rendered.
        assertTrue(photos.getChildCount() > 0);
    }
}
