package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.main.PeriMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.model.http.PeriReceiptParams;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common2.AppDataStore;
import app.dialog.CommonDialog;
import app.dialog.PolicyDialog;
import app.gift.adapter.FragmentListAdapter;
import app.ui.home.HomeTabFragment;
import g.k.a.a.api.PeriCommonApi;
import g.k.a.a.api.PeriPaymentApi;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyShown = true;
    }

    /** Signs in through the splash, opens the personal tab and returns its page once loaded. */
    private static ProfileFragment personalTab(String account) {
        PeriMainActivity[] main = {Host.signIn(account)};
        ((BottomNavigationView) main[0].findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tab_personal);
        Host.idle();
        for (androidx.fragment.app.Fragment f : ((PeriMainActivity) main[0]).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabFragment && !f.isHidden()) {
                ViewPager pager = f.requireView().findViewById(R.id.view_pager);
                ProfileFragment profile = (ProfileFragment) ((FragmentListAdapter) pager.getAdapter()).fragments.get(0);
                Host.waitFor("personal page", () -> profile.dataLoaded);
                return profile;
            }
        }
        throw new AssertionError("no tab shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dontDisturbServed() {
        return PeriRetrofitUtil.getInstance().create(PeriCommonApi.class).getCommonData("en").blockingFirst()
                .getData().getBasicData().getDontDisturbMode();
    }

    @Test
    public void newUserSeesNameNoDiamondsAndNoVip() {
        View page = personalTab("profile-new").requireView();
        String name = AppDataStore.getInstance().getUserInfo().getNickName();
        assertTrue(name.startsWith("User"));
        assertTrue(Host.texts(page).contains(name));
        assertEquals("0", text(page, R.id.tv_diamond_count));
        assertEquals("Buy", text(page, R.id.tv_no_open));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_open).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_vip_time).getVisibility());
    }

    @Test
    public void creditedVipPurchaseShowsDiamondsAndExpiry() {
        View page = personalTab("profile-vip").requireView();
        PeriReceiptParams receipt = new PeriReceiptParams();
        receipt.setReceipt("{\"productId\":\"peri_vip_30\",\"purchaseToken\":\"profile-vip-token\"}");
        assertTrue(PeriRetrofitUtil.getInstance().create(PeriPaymentApi.class).submitGoogleReceipt(receipt).blockingFirst().codeOk());

        LiveEventBus.get("pr_update_user_vip_member").post("vip");
        Host.waitFor("VIP card", () -> page.findViewById(R.id.tv_vip_time).getVisibility() == View.VISIBLE);
        assertEquals("100", text(page, R.id.tv_diamond_count));
        assertTrue(text(page, R.id.tv_vip_time).matches("\\d{4}/\\d{2}/\\d{2}"));
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_open).getVisibility());
    }

    @Test
    public void dontDisturbSwitchIsSavedThroughPrefSave() {
        View page = personalTab("profile-disturb").requireView();
        Switch dontDisturb = page.findViewById(R.id.btn_dont_disturb);
        assertFalse(dontDisturb.isChecked());
        assertEquals("closed", dontDisturbServed());

        page.findViewById(R.id.click_disturb).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommonDialog && confirm.isShowing());
        assertEquals("Turn on", text(confirm.getWindow().getDecorView(), R.id.primary_button));
        confirm.findViewById(R.id.primary_button).performClick();
        assertTrue(dontDisturb.isChecked());
        Host.waitFor("saved on", () -> "opened".equals(dontDisturbServed()));
        assertEquals("opened", AppDataStore.getInstance().getBasicData().getDontDisturbMode());

        page.findViewById(R.id.click_disturb).performClick();
        assertFalse(dontDisturb.isChecked());
        Host.waitFor("saved off", () -> "closed".equals(dontDisturbServed()));
    }
}
