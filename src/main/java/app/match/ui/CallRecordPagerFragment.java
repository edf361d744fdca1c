/*
 * A refreshing screen that shows the user's recent call records as a pager of cards. loadData
 * creates the API service and loads records, and every auto-refresh loads them again. Results are
 * sorted by online value, and showRecords builds one card fragment per record and highlights the
 * current page. The two panels open a chat or a video call with the other party of the record at
 * currentIndex. An empty, failed or rejected response shows the empty state instead.
 */
package app.match.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.vcall.PeriCallRecord;
import com.lorsalin.pusa.base.model.vcall.PeriCallRecordList;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.entry.RouteNavigator;
import g.k.a.a.api.PeriCallApi;
import g.k.a.a.ui.BaseIntervalFragment;
import app.gift.adapter.FragmentListAdapter;
import app.match.sort.OnlineStatusComparator;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import io.reactivex.observers.DisposableObserver;

public class CallRecordPagerFragment extends BaseIntervalFragment
{
    public View firstPanel;
    public View secondPanel;

    public ViewPager viewPager;

    public TextView emptyText;
    public ImageView emptyImage;

    public PeriCallApi apiService;
    /**
     * Left unchanged by an empty result, while the panels that use it are hidden.
     */
    public List<PeriCallRecord> callRecords;

    /**
     * Indexes callRecords and fragments alike, since cards are built in record order.
     */
    public int currentIndex = 0;

    public final List<Fragment> fragments = new ArrayList<>();

    public final void showRecords(List<PeriCallRecord> records) {
        // Returns before the pager is touched, so the previous cards stay in place behind the
        // empty state.
        if (AppUtils.isListEmpty(records)) {
            emptyText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);

            secondPanel.setVisibility(View.INVISIBLE);
            firstPanel.setVisibility(View.INVISIBLE);
            return;
        }

        this.callRecords = records;

        emptyText.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);

        secondPanel.setVisibility(View.VISIBLE);
        firstPanel.setVisibility(View.VISIBLE);

        // Each load rebuilds every card, so no card outlives a refresh.
        viewPager.removeAllViewsInLayout();
        fragments.clear();

        for(PeriCallRecord record : records) {
            CallRecordCardFragment fragment = new CallRecordCardFragment();
            fragment.setRecord(record);
            fragments.add(fragment);
        }

        FragmentListAdapter adapter = new FragmentListAdapter(
                getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightPage(position);
            }
        });

        // A new adapter puts the pager back on its first page, so currentIndex follows the page
        // shown.
        highlightPage(viewPager.getCurrentItem());
    }

    /**
     * Highlights the card at position and dims only its direct neighbours, skipping the previous
     * card on the first page and the next card on the last. Example: three cards, position 2
     * highlights card 2, dims card 1 and dims no next card.
     */
    public final void highlightPage(int position) {
        currentIndex = position;
        CallRecordCardFragment cardFragment = (CallRecordCardFragment) fragments.get(position);
        cardFragment.highlight();

        if (currentIndex != 0) {
            CallRecordCardFragment previousCard = (CallRecordCardFragment) fragments.get(position - 1);
            previousCard.dim();
        }

        if (currentIndex != fragments.size() - 1) {
            CallRecordCardFragment nextCard = (CallRecordCardFragment) fragments.get(position + 1);
            nextCard.dim();
        }
    }

    public final void loadRecords() {
        subscribe(apiService.getCallRecords(0L, 30, 2), new DisposableObserver<PeriBaseBean<PeriCallRecordList>>() {
            @Override
            public void onNext(PeriBaseBean<PeriCallRecordList> callRecordList) {
                // On success the list is sorted and shown; on a rejected response the server
                // message is toasted and the empty state shown.
                if (callRecordList.codeOk()) {
                    // 然后根据 呼叫在线状态排序
                    List<PeriCallRecord> callRecords = callRecordList.getData().getCallRecords();
                    // Sorted in place before the cards are built, so page order matches the
                    // ascending online order.
                    Collections.sort(callRecords, new OnlineStatusComparator());

                    showRecords(callRecords);
                    return;
                }
                AppUtils.showShortToast(callRecordList.getMsg());
                showRecords(null);
            }

            @Override
            public void onError(Throwable e) {
                // Network failures show the empty state without a toast.
                showRecords(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses the record under the visible card and the same other-party rule as the card's profile
     * link.
     */
    private void startCall(View view) {
        if (AppUtils.isListEmpty(callRecords)) {
            return;
        }

        PeriCallRecord record = callRecords.get(currentIndex);
        Long userId = AppDataStore.getInstance().getUserInfo().getUid().equals(record.getCallerId())
                ? record.getCalleeId() : record.getCallerId();

        RouteNavigator.INSTANCE.openVideoCaller(getContext(), record.getOnline(), userId, record.getAvatar(),
                record.getNickName(), record.getAvatarFrameId());
    }

    private void openChat(View view) {
        if (AppUtils.isListEmpty(callRecords)) {
            return;
        }

        PeriCallRecord record = callRecords.get(currentIndex);
        Long userId = AppDataStore.getInstance().getUserInfo().getUid().equals(record.getCallerId())
                ? record.getCalleeId() : record.getCallerId();

        RouteNavigator.INSTANCE.openMessageChat(userId, record.getNickName(), record.getAvatar(), record.getAvatarFrameId());
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.callRecordPager;
    }

    @Override
    public void loadData() {
        super.loadData();
        apiService = PeriRetrofitUtil.getInstance().create(PeriCallApi.class);
        loadRecords();
    }

    @Override
    public void initView(View rootView) {
        firstPanel = rootView.findViewById(ViewIds.firstPanel);
        secondPanel = rootView.findViewById(ViewIds.secondPanel);
        viewPager = rootView.findViewById(ViewIds.recordPager);
        emptyText = rootView.findViewById(ViewIds.emptyText);
        emptyImage = rootView.findViewById(ViewIds.emptyImage);

        // The first panel opens a chat and the second starts a video call, both for the current
        // card.
        rootView.findViewById(ViewIds.firstPanel).setOnClickListener((view) -> {
            openChat(view);
        });

        rootView.findViewById(ViewIds.secondPanel).setOnClickListener((view) -> {
            startCall(view);
        });

        // ViewPager takes the margin in pixels.
        viewPager.setPageMargin(30);
    }

    @Override
    public int getRefreshInterval() {
        // Passed to the base class as its refresh interval; each tick calls onAutoRefresh.
        return 10;
    }

    @Override
    public void onAutoRefresh() {
        loadRecords();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
