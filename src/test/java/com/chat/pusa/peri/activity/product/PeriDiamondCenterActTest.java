/*
 * Checks the diamond center opened from the personal page. The tests cover balance, region and
 * product rows, each row's payment channels loaded per region, a double tap that must not repeat
 * channels, and a purchase that ends with no credit. openCenter waits until the first product's
 * channels show "$ 1.99". pay taps the channel row bearing a given price. Both helpers and texts
 * are public so other tests can reuse them.
 */
package com.chat.pusa.peri.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.dialog.PolicyDialog;
import app.payment.BillingManager;
import app.profile.ProfileFragment;
import g.k.a.a.api.PeriUserApi;

@RunWith(RobolectricTestRunner.class)
public class PeriDiamondCenterActTest {

    @Before
    public void unpaidStore() {
        // Resets the static flag shared across tests in the JVM before the billing client is
        // cleared.
        PolicyDialog.policyCheckPending = true;
        // the main screen builds the billing stand-in anew when it starts
        BillingManager.getInstance().billingClient = null;
    }

    /** Opens the diamond center from the personal page's diamond button. */
    public static PeriDiamondCenterAct openCenter(ProfileFragment page) {
        page.requireView().findViewById(R.id.btn_diamond).performClick();
        PeriDiamondCenterAct center = Host.next(PeriDiamondCenterAct.class);
        // The first product's channels load without a tap, so "$ 1.99" showing means the screen is
        // ready.
        Host.waitFor("first product's channels", () -> texts(center).contains("$ 1.99"));
        return center;
    }

    /** Taps the payment channel row that shows the price. */
    public static void pay(PeriDiamondCenterAct center, String price) {
        // getTouchables returns the clickable views under the list; only a view holding a tv_pay
        // label with the price counts as a channel row.
        for (View row : center.findViewById(R.id.rv_diamond_package).getTouchables()) {
            if (row.findViewById(R.id.tv_pay) != null && Host.texts(row).contains(price)) {
                row.performClick();
                return;
            }
        }
        // Fails when no loaded channel shows that price.
        throw new AssertionError("no channel priced " + price);
    }

    public static List<String> texts(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void showsBalanceRegionProductsAndTheirChannelsByRegion() {
        PeriDiamondCenterAct center = openCenter(Host.personalTab("center-rows"));
        // A new account shows a balance of "0", region United States, the four diamond amounts and
        // the Google Play channel.
        assertTrue(texts(center).containsAll(Arrays.asList("0", "United States", "100", "300", "500", "1000", "Google Play")));

        RecyclerView rows = center.findViewById(R.id.rv_diamond_package);
        // Tapping the second row's click area loads its channels, priced "$ 4.99".
        rows.getChildAt(1).findViewById(R.id.view_click).performClick();
        Host.waitFor("second product's channels", () -> texts(center).contains("$ 4.99"));

        center.findViewById(R.id.ll_select_area).performClick();
        Host.idle();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView countries = popup.getContentView().findViewById(R.id.recycler_view);
        // The fourth country in the popup list is the one the test then expects to see shown as
        // India.
        countries.getChildAt(3).performClick();
        Host.waitFor("channels for the new region", () -> texts(center).contains("$ 1.99"));
        assertTrue(texts(center).contains("India"));
        // Changing region drops the second row's loaded channels and closes the popup.
        assertFalse(texts(center).contains("$ 4.99"));
        assertFalse(popup.isShowing());
        // the second row, expanded before, now loads the new region's channels on its first tap
        rows.getChildAt(1).findViewById(R.id.view_click).performClick();
        Host.waitFor("second product's channels in the new region", () -> texts(center).contains("$ 4.99"));
    }

    @Test
    public void aRowTappedTwiceBeforeItsChannelsArriveShowsThemOnce() {
        PeriDiamondCenterAct center = openCenter(Host.personalTab("center-twice"));
        // The third row (index 2) has channels priced "$ 9.99".
        View row = ((RecyclerView) center.findViewById(R.id.rv_diamond_package)).getChildAt(2).findViewById(R.id.view_click);
        row.performClick();
        row.performClick();
        Host.waitFor("third product's channels", () -> texts(center).contains("$ 9.99"));
        Host.settle(500);
        // After settling for 500 ms, the price appears once, so the second tap did not add a
        // duplicate list.
        assertEquals(1, java.util.Collections.frequency(texts(center), "$ 9.99"));
    }

    @Test
    public void unpaidStoreEndsThePurchaseWithNothingCredited() throws Exception {
        PeriDiamondCenterAct center = openCenter(Host.personalTab("center-unpaid"));
        pay(center, "$ 1.99");
        // The purchase counts as ended once no dialog is showing.
        Host.waitFor("billing flow ended", () -> !(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        // The sleep gives background threads real time to run, and idle then runs whatever they
        // posted to the main looper.
        Thread.sleep(300);
        Host.idle();
        // The backend's balance is still 0, and the center stays open with "0" shown.
        assertEquals(0L, (long) PeriRetrofitUtil.getInstance().create(PeriUserApi.class).getUserInfo().blockingFirst().getData().getBalance());
        assertFalse(center.isFinishing());
        assertTrue(texts(center).contains("0"));
        // The same channel is tapped again after the ended purchase; the test ends here, so it
        // only requires this tap to complete without an exception.
        pay(center, "$ 1.99");
    }
}
