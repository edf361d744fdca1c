/*
 * Tests the splash screen's paths: the login card, the no-network dialog, Google and Facebook
 * sign-in, a stored or invalid token, refused logins, request failures and the policy links.
 * Sign-in results are handed to the activity through Host.returnResult, and success is judged by a
 * saved token, stored basic data and a start of the main screen. routedToMain takes every queued
 * started activity, so each call sees only the starts that came after the previous call. Tests
 * that change global state, such as the default locale or the base URL, restore it in a finally
 * block.
 */
package com.lorsalin.pusa.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.PeriWebViewAct;
import com.chat.pusa.peri.activity.main.PeriMainActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.user.PeriAuthToken;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common2.AppConfig;
import app.dialog.CommonDialog;
import app.common2.AppDataStore;
import app.storage.Preferences;

@RunWith(RobolectricTestRunner.class)
public class PeriSplashActivityTest {

    /** Whether the app has asked to start the main screen (the started activities are taken). */
    private static boolean routedToMain() {
        boolean routed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Keeps draining after a match, so the queue is empty when the method returns.
            routed |= next.getComponent() != null && next.getComponent().getClassName().equals(PeriMainActivity.class.getName());
        }
        return routed;
    }

    private static Intent googleResult(String id) {
        // Builds a Google result whose token and email come from the given id, so each test signs
        // in as its own user.
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID, id)
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id-token-" + id)
                .putExtra(GoogleSignIn.EXTRA_EMAIL, id + "@example.com");
    }

    /** After a sign-in result: the token is saved, the basic data stored, and main is routed to. */
    private static void assertSignedIn(PeriSplashActivity splash) {
        Host.waitFor("route to main", PeriSplashActivityTest::routedToMain);
        assertNotNull(Preferences.getAuthToken());
        assertNotNull(AppDataStore.getInstance().getBasicData());
        // A new account starts with a balance of 0.
        assertEquals(Long.valueOf(0), AppDataStore.getInstance().getUserInfo().getBalance());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutTokenShowsLoginCard() {
        PeriSplashActivity splash = Host.launch(PeriSplashActivity.class, null);
        assertNotNull(splash.findViewById(R.id.facebook_login));
        assertNotNull(splash.findViewById(R.id.google_login));
        String policy = ((TextView) splash.findViewById(R.id.policy_text)).getText().toString();
        assertEquals("Privacy Policy and Terms of Use", policy);
    }

    @Test
    public void withoutNetworkShowsDialogWhoseOkFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network before launch makes the splash screen treat the device as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        PeriSplashActivity splash = Host.launch(PeriSplashActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains(splash.getString(R.string.no_network)));
        // The content layout is never set up when the no-network dialog shows.
        assertNull(splash.findViewById(R.id.content_layout));
        dialog.findViewById(R.id.primary_button).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void googleSignInLogsInAndRoutesToMain() {
        PeriSplashActivity splash = Host.launch(PeriSplashActivity.class, null);
        splash.findViewById(R.id.google_login).performClick();
        Host.returnResult(splash, Activity.RESULT_OK, googleResult("g-1001"));
        assertSignedIn(splash);
    }

    @Test
    public void facebookSignInLogsInAndRoutesToMain() {
        PeriSplashActivity splash = Host.launch(PeriSplashActivity.class, null);
        splash.findViewById(R.id.facebook_login).performClick();
        Host.returnResult(splash, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token-2002"));
        assertSignedIn(splash);
    }

    @Test
    public void storedTokenFetchesBasicDataAtOnce() {
        PeriSplashActivity first = Host.launch(PeriSplashActivity.class, null);
        first.findViewById(R.id.google_login).performClick();
        Host.returnResult(first, Activity.RESULT_OK, googleResult("g-3003"));
        // The first sign-in stores a token, and the second launch below starts with it.
        Host.waitFor("first sign-in", PeriSplashActivityTest::routedToMain);

        PeriSplashActivity splash = Host.launch(PeriSplashActivity.class, null);
        // A stored token skips the login card and fetches basic data at once.
        assertNull(splash.findViewById(R.id.content_layout));
        assertSignedIn(splash);
    }

    @Test
    public void invalidTokenBringsBackLoginCard() {
        PeriAuthToken token = new PeriAuthToken();
        token.setAccessToken("no-such-token");
        Preferences.saveAuthToken(token);
        PeriSplashActivity splash = Host.launch(PeriSplashActivity.class, null);
        Host.waitFor("login card", () -> splash.findViewById(R.id.google_login) != null);
        // By this point no start of the main screen may have been queued.
        assertTrue(!routedToMain());
    }

    @Test
    public void loginFromAClosedAreaShowsItsMessage() {
        // The default locale is JVM-wide; setting it to Chinese leads to a refusal carrying
        // LOGIN_AREA_NOT_OPEN's text.
        Locale.setDefault(Locale.CHINESE);
        try {
            PeriSplashActivity splash = Host.launch(PeriSplashActivity.class, null);
            splash.findViewById(R.id.google_login).performClick();
            Host.returnResult(splash, Activity.RESULT_OK, googleResult("g-4004"));
            Host.waitFor("refusal dialog", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains(PeriErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getDesc()));
            dialog.findViewById(R.id.primary_button).performClick();
            // A refused login leaves no token saved.
            assertNull(Preferences.getAuthToken());
            assertTrue(splash.isFinishing());
        } finally {
            // Restores the US default whatever happens, so later tests are not run under the
            // Chinese locale.
            Locale.setDefault(Locale.US);
        }
    }

    /** Whether the request-failed dialog is the one showing last. */
    private static boolean requestFailedShown(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof CommonDialog && dialog.isShowing()
                && Host.texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.request_failed));
    }

    @Test
    public void networkErrorOnSignInOrOnBasicDataShowsTheRequestFailedDialog() {
        PeriSplashActivity splash = Host.launch(PeriSplashActivity.class, null);
        // The base URL changes only after launch, so startup ran against the normal backend and
        // only the sign-in request goes to the unreachable address.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        try {
            splash.findViewById(R.id.google_login).performClick();
            Host.returnResult(splash, Activity.RESULT_OK, googleResult("g-6006"));
            Host.waitFor("sign-in failure", () -> requestFailedShown(splash));
            // The loading dialog has to be closed by the time the failure dialog shows.
            assertFalse(splash.loadingDialog.isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.primary_button).performClick();
            assertTrue(splash.isFinishing());

            PeriAuthToken token = new PeriAuthToken();
            token.setAccessToken("stored-token");
            Preferences.saveAuthToken(token);
            // The second activity is built straight through Robolectric with a stored token, which
            // covers the failure path of the basic-data request.
            PeriSplashActivity again = Robolectric.buildActivity(PeriSplashActivity.class).setup().get();
            Host.waitFor("basic-data failure", () -> requestFailedShown(again));
        } finally {
            // Called in finally, so it runs even when a wait or an assertion above fails.
            Host.backend();
        }
    }

    @Test
    public void policyLinksOpenTheWebPage() {
        PeriSplashActivity splash = Host.launch(PeriSplashActivity.class, null);
        TextView policy = splash.findViewById(R.id.policy_text);
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        // There are exactly two links, privacy first and terms second, and the expected table
        // follows that order.
        assertEquals(2, links.length);
        String[][] expected = {{"Privacy Policy", AppConfig.privacyUrl}, {"Terms of Use", AppConfig.termsUrl}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(policy);
            Activity web = Host.launchStarted();
            assertTrue(web instanceof PeriWebViewAct);
            // The page's URL travels in the "MainActivity_UserId" extra, and the page shows the
            // link's title.
            assertEquals(expected[i][1], web.getIntent().getStringExtra("MainActivity_UserId"));
            assertTrue(Host.texts(web.getWindow().getDecorView()).contains(expected[i][0]));
        }
    }
}
