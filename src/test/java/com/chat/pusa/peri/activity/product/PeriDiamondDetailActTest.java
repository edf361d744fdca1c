/*
 * Tests the diamond detail screen, reached from the diamond center's title bar. The screen first
 * shows a single empty-state row. After 21 diamond purchases, a tap on that row loads the flows:
 * 20 on the first page, and the last one through the load-more row.
 */
package com.chat.pusa.peri.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.PolicyDialog;
import app.entry.IdRes;

@RunWith(RobolectricTestRunner.class)
public class PeriDiamondDetailActTest {

    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyCheckPending = true;
    }

    @Test
    public void listsTheFlowsPageByPageAfterAnEmptyStart() {
        PeriDiamondCenterAct center = PeriDiamondCenterActTest.openCenter(Host.personalTab("details"));
        center.findViewById(R.id.titleBarRightText).performClick();
        PeriDiamondDetailAct details = Host.next(PeriDiamondDetailAct.class);
        RecyclerView list = details.findViewById(R.id.rv_flow);
        // Before any purchase the list holds exactly one child, the empty view, which the later
        // tap relies on.
        Host.waitFor("empty state", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(IdRes.iv_empty) != null);

        for (int i = 0; i < 21; i++) {
            Host.buy("peri_diamond_100");
        }
        list.getChildAt(0).findViewById(IdRes.iv_empty).performClick();
        // 21 purchases against a page of 20 leave the first load at 20 and one flow for the second
        // page.
        Host.waitFor("first page", () -> details.flows.size() == 20);
        list.scrollToPosition(21);
        Host.waitFor("load-more row", () -> details.findViewById(R.id.tv_loading_more) != null);
        details.findViewById(R.id.tv_loading_more).performClick();
        Host.waitFor("second page", () -> details.flows.size() == 21);
        list.scrollToPosition(22);
        Host.idle();
        assertNotNull(list.findViewHolderForAdapterPosition(22));
        // 21 flows give 23 adapter items, so the adapter holds two rows besides the flows.
        assertEquals(23, list.getAdapter().getItemCount());
    }
}
