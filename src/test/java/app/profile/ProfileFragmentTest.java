package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import app.common2.AppDataStore;
import app.dialog.CommonDialog;
import app.dialog.PolicyDialog;
import g.k.a.a.api.PeriCommonApi;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyShown = true;
    }

    private static ProfileFragment personalTab(String account) {
        return Host.personalTab(account);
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
