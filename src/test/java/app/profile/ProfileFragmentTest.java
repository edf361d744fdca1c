/*
 * Robolectric tests for the personal page and the screens it opens: profile summary, don't-disturb
 * switch, sharing, avatar frames, about us, log out and closing the account. Each test opens the
 * page for a new account through Host.personalTab, clicks views, and checks the resulting screens,
 * toasts, dialogs and server data. confirm() and backAtTheLoginCard() together cover the shared
 * ending of log out and account closing: a confirmation dialog, then a finished main screen with
 * the auth token cleared and the splash screen showing its login button.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.activity.PeriAboutUsAct;
import com.chat.pusa.peri.activity.personal.PeriDecorationActivity;
import com.lorsalin.pusa.splash.PeriSplashActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.storage.Preferences;
import com.chat.pusa.peri.activity.PeriWebViewAct;
import g.k.a.a.api.PeriDecorationApi;
import app.dialog.CommonDialog;
import app.dialog.PolicyDialog;
import g.k.a.a.api.PeriCommonApi;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Before
    public void noPolicyDialog() {
        // Sets the static policy flag before every test.
        PolicyDialog.policyCheckPending = true;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dontDisturbServed() {
        // Reads the don't-disturb mode from the server's common data for "en", so the tests see
        // what was saved remotely, not the local copy.
        return PeriRetrofitUtil.getInstance().create(PeriCommonApi.class).getCommonData("en").blockingFirst()
                .getData().getBasicData().getDontDisturbMode();
    }

    @Test
    public void newUserSeesNameNoDiamondsAndNoVip() {
        View page = Host.personalTab("profile-new").requireView();
        String name = AppDataStore.getInstance().getUserInfo().getNickName();
        // A new account gets a generated nickname that starts with "User".
        assertTrue(name.startsWith("User"));
        assertTrue(Host.texts(page).contains(name));
        assertEquals("0", text(page, R.id.tv_diamond_count));
        assertEquals("Buy", text(page, R.id.tv_no_open));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_open).getVisibility());
        // With no VIP the end date is INVISIBLE and the "Buy" label shows in its place.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_vip_time).getVisibility());
    }

    @Test
    public void dontDisturbSwitchIsSavedThroughPrefSave() {
        View page = Host.personalTab("profile-disturb").requireView();
        Switch dontDisturb = page.findViewById(R.id.btn_dont_disturb);
        assertFalse(dontDisturb.isChecked());
        assertEquals("closed", dontDisturbServed());

        page.findViewById(R.id.click_disturb).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Turning the mode on needs a confirmation first.
        assertTrue(confirm instanceof CommonDialog && confirm.isShowing());
        assertEquals("Turn on", text(confirm.getWindow().getDecorView(), R.id.primary_button));
        confirm.findViewById(R.id.primary_button).performClick();
        // Confirming checks the switch at once, and the server value catches up afterwards.
        assertTrue(dontDisturb.isChecked());
        Host.waitFor("saved on", () -> "opened".equals(dontDisturbServed()));
        // The local basic data is updated to the same value as the server.
        assertEquals("opened", AppDataStore.getInstance().getBasicData().getDontDisturbMode());

        // Turning the mode off happens without a confirmation dialog.
        page.findViewById(R.id.click_disturb).performClick();
        assertFalse(dontDisturb.isChecked());
        Host.waitFor("saved off", () -> "closed".equals(dontDisturbServed()));
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is a CommonDialog that is still showing, then presses its
        // primary button.
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        dialog.findViewById(R.id.primary_button).performClick();
    }

    private static void backAtTheLoginCard(android.app.Activity main) {
        Host.waitFor("main screen closed", main::isFinishing);
        // After logging out or closing the account no auth token is stored, and the splash screen
        // opens showing its login button.
        assertNull(Preferences.getAuthToken());
        assertNotNull(Host.next(PeriSplashActivity.class).findViewById(R.id.google_login));
    }

    @Test
    public void shareOpensTheRegionsWhatsAppAndLogOutReturnsToTheLoginCard() {
        ProfileFragment profile = Host.personalTab("profile-share");
        View page = profile.requireView();
        page.findViewById(R.id.layout_whatsApp).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        // The share row starts an ACTION_VIEW intent whose link begins with the region's messaging
        // prefix.
        assertTrue(share.getDataString().startsWith("https://wa.me/10000000001?text="));

        page.findViewById(R.id.layout_logout).performClick();
        confirm();
        backAtTheLoginCard(profile.requireActivity());
    }

    @Test
    public void avatarFramesWithinThePaymentsCanBeWorn() {
        Host.personalTab("profile-frames").requireView().findViewById(R.id.btn_dressed).performClick();
        PeriDecorationActivity frames = Host.next(PeriDecorationActivity.class);
        RecyclerView list = frames.findViewById(R.id.recyCle_dressed);
        Host.waitFor("frames", () -> list.getChildCount() > 1);
        // A new account has spent nothing, so the cost line reads 0.
        assertEquals("Current consumption:0$", text(frames.getWindow().getDecorView(), R.id.cost));
        list.getChildAt(1).performClick();
        // The second frame needs a higher level, so tapping it only shows a toast.
        assertEquals("Your level is not high enough for this frame yet", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        Host.waitFor("worn", () -> "Wearing".equals(text(list.getChildAt(0), R.id.replace_text)));
        // Polls the row until it reads "Wearing", then checks that the server records the first
        // frame as selected.
        assertEquals("avatar_frame_01", PeriRetrofitUtil.getInstance().create(PeriDecorationApi.class)
                .getUserDecoration().blockingFirst().getData().getAvatarFrameSelected());
    }

    @Test
    public void aboutUsShowsTheVersionItsPagesTheUpdateAndClosesTheAccount() {
        ProfileFragment profile = Host.personalTab("profile-about");
        profile.requireView().findViewById(R.id.layout_about_us).performClick();
        PeriAboutUsAct about = Host.next(PeriAboutUsAct.class);
        assertTrue(text(about.getWindow().getDecorView(), R.id.tv_version).startsWith("Version "));
        about.findViewById(R.id.tv_team_service).performClick();
        // Both pages pass their URL in the extra named "MainActivity_UserId".
        assertEquals(AppConfig.SERVICE_URL, Host.next(PeriWebViewAct.class).getIntent().getStringExtra("MainActivity_UserId"));
        about.findViewById(R.id.tv_person_privacy).performClick();
        assertEquals(AppConfig.PRIVACY_POLICY_URL, Host.next(PeriWebViewAct.class).getIntent().getStringExtra("MainActivity_UserId"));
        about.findViewById(R.id.tv_update).performClick();
        Host.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The update row shows a dialog with the update prompt, which is dismissed before the
        // account is closed.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("A new version is available. Update now?"));
        ShadowDialog.getLatestDialog().dismiss();

        about.findViewById(R.id.tv_close_account).performClick();
        confirm();
        backAtTheLoginCard(profile.requireActivity());
    }
}
