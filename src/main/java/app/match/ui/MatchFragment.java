/*
 * Runs the match screen. It loads the match offer through MatchViewModel, shows its price and
 * status, and rotates user tips in a banner on a 3-second tick. It starts matching once camera and
 * microphone permissions are granted. initView gets the view model, observes its LiveData and
 * looks up views; loadData triggers the first fetch, starts the tick and listens for an outside
 * refresh event. Reloads go through toastData: setting it makes its observer call loadMatchInfo,
 * and both the refresh event and onAutoRefresh use this path. Request errors and messages come in
 * through the view model's int and string LiveData and are shown as toasts.
 */
package app.match.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import g.k.a.a.ui.BaseIntervalFragment;
import app.common2.AppDataStore;
import app.chat.message.ToastKt;
import app.dialog.CommonDialog;
import app.dialog.PurchaseDialog;
import app.res.ErrorIds;
import app.res.ids.LayoutIds;
import app.res.StyleIds;
import app.res.ids.ViewIds;
import app.match.dialog.MatchConfirmDialog;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.lorsalin.pusa.base.model.enums.call.PeriMatchStatusEnum;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import com.lorsalin.pusa.base.model.vcall.PeriCallTypeEnum;
import com.lorsalin.pusa.base.model.vcall.PeriInitMatchVo;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.match.activity.PeriMatchingAct;
import com.lorsalin.pusa.match.diy.PeriBannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;

public final class MatchFragment extends BaseIntervalFragment {
    /**
     * Keeps the first-time confirm dialog in bindMatchInfo to one showing per fragment instance,
     * even though match info is bound again on every reload.
     */
    public boolean balanceChecked;
    public PeriBannerView bannerView;
    /**
     * Request code for the system settings screen; onActivityResult checks for it and asks for
     * permissions again.
     */
    public final int settingsRequestCode = 1;
    public TextView startButton;
    public TextView statusText;
    public LinearLayout statusLayout;
    public MatchViewModel viewModel;
    /**
     * Map from view id to found view, created on first use by findViewCached and emptied by
     * clearCache.
     */
    public HashMap viewCache;

    private void onStartClicked(View view) {
        checkAndStart();
    }

    /**
     * Does nothing until match info has loaded. An UNSUPPORTED status shows the purchase dialog
     * with the unsupported message instead of asking for permissions; any other status goes on to
     * requestPermissions.
     */
    public final void checkAndStart() {
        MatchViewModel matchViewModel = this.viewModel;
        if (matchViewModel != null) {
            MutableLiveData<PeriInitMatchVo> matchInfoData = matchViewModel.getMatchInfoData();
            if (matchInfoData != null) {
                PeriInitMatchVo matchInfo = (PeriInitMatchVo) matchInfoData.getValue();
                if (matchInfo != null) {
                    if (matchInfo.getStatus() == PeriMatchStatusEnum.UNSUPPORTED.getValue()) {
                        FragmentActivity activity = getActivity();
                        PurchaseDialog.showSafely(activity, ErrorIds.unsupportedMessage, null);
                        return;
                    }
                    requestPermissions();
                }
            }
        }
    }

    /**
     * Asks for camera and audio together. When granted, it starts the matching screen with
     * MATCH_FREE if the loaded status is FREE, and with MATCH_PAID otherwise, including when no
     * info is loaded. When refused for good, it offers the settings screen. A plain refusal asks
     * again at once, so the prompt repeats until the user grants or refuses for good.
     */
    public final void requestPermissions() {
        PermissionRequest permissionRequest = AndPermission.with(this).runtime().permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        permissionRequest.onGranted(new Action<List<String>>() {
            @Override
            public final void onAction(List<String> list) {
                PeriMatchingAct.Companion companion = PeriMatchingAct.Companion;
                MatchViewModel matchViewModel = MatchFragment.this.viewModel;
                MutableLiveData<PeriInitMatchVo> matchInfoData;
                PeriInitMatchVo matchInfo;
                PeriCallTypeEnum callType;
                if (matchViewModel != null && (matchInfoData = matchViewModel.getMatchInfoData()) != null
                        && (matchInfo = (PeriInitMatchVo) matchInfoData.getValue()) != null
                        && matchInfo.getStatus() == PeriMatchStatusEnum.FREE.getValue()) {
                    callType = PeriCallTypeEnum.MATCH_FREE;
                } else {
                    callType = PeriCallTypeEnum.MATCH_PAID;
                }
                companion.start(callType.getValue());
            }
        });
        permissionRequest.onDenied(new Action<List<String>>() {
            @Override
            public final void onAction(List<String> list) {
                if (AndPermission.hasAlwaysDeniedPermission(MatchFragment.this, list)) {
                    // Permissions were denied for good: offer to open the system settings
                    CommonDialog.showWithListener(MatchFragment.this.getContext(), ErrorIds.permissionMessage, new CommonDialog.ConfirmListener() {
                        @Override
                        public final void onConfirm() {
                            // Opens the app's permission settings; the result comes back to
                            // onActivityResult under settingsRequestCode.
                            AndPermission.with(MatchFragment.this).runtime().setting().start(MatchFragment.this.settingsRequestCode);
                        }
                    });
                } else {
                    MatchFragment.this.requestPermissions();
                }
            }
        });
        permissionRequest.start();
    }

    /**
     * Runs each time new match info is posted. It writes the per-minute charge and briefly shows
     * the matching text, then settles the final state: UNSUPPORTED shows the status text, with the
     * unsupported message, and the status layout. Any other status hides the text and shows the
     * layout.
     */
    public final void bindMatchInfo(PeriInitMatchVo initMatchVo) {
        // Goes through findViewCached, so the price view is looked up in the fragment view only
        // once and then reused.
        TextView unitPriceText = (TextView) findViewCached(ViewIds.unitPriceText);
        Intrinsics.checkNotNullExpressionValue(unitPriceText, "tv_unitPrice");
        unitPriceText.setText(String.valueOf(initMatchVo.getChargePerMin()));
        if (this.statusText != null) {
            this.statusText.setVisibility(View.VISIBLE);
        }
        if (this.statusLayout != null) {
            this.statusLayout.setVisibility(View.INVISIBLE);
        }
        if (this.statusText != null) {
            this.statusText.setText(getText(ErrorIds.matchingText));
        }
        AppDataStore instance = AppDataStore.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "PeriGlobalDataUtil.getInstance()");
        PeriUserInfo periUserInfo = instance.getUserInfo();
        Intrinsics.checkNotNullExpressionValue(periUserInfo, "PeriGlobalDataUtil.getInstance().userInfoPr");
        // A user whose total cost is 0 gets the confirm dialog once. Its hint is visible only when
        // the balance is above 50: a balance of 60 shows it, a balance of 50 hides it. Confirming
        // runs the same check as the start button.
        if (periUserInfo.getTotalCost() == 0 && !this.balanceChecked) {
            FragmentActivity activity = getActivity();
            AppDataStore balanceStore = AppDataStore.getInstance();
            Intrinsics.checkNotNullExpressionValue(balanceStore, "PeriGlobalDataUtil.getInstance()");
            PeriUserInfo balanceInfo = balanceStore.getUserInfo();
            Intrinsics.checkNotNullExpressionValue(balanceInfo, "PeriGlobalDataUtil.getInstance().userInfoPr");
            MatchConfirmDialog.display(activity, balanceInfo.getBalance() > 50, new MatchConfirmDialog.Callback() {
                @Override
                public final void onConfirm() {
                    MatchFragment.this.checkAndStart();
                }
            });
            // Set after showing, so later binds skip the dialog even if it was closed without
            // confirming.
            this.balanceChecked = true;
        }
        // Both branches below overwrite the visibility set above, so the matching text stays only
        // as a step before the final state.
        if (initMatchVo.getStatus() == PeriMatchStatusEnum.UNSUPPORTED.getValue()) {
            if (this.statusText != null) {
                this.statusText.setVisibility(View.VISIBLE);
            }
            if (this.statusLayout != null) {
                this.statusLayout.setVisibility(View.VISIBLE);
            }
            if (this.statusText != null) {
                this.statusText.setText(getText(ErrorIds.unsupportedMessage));
                return;
            }
            return;
        }
        if (this.statusText != null) {
            this.statusText.setVisibility(View.INVISIBLE);
        }
        if (this.statusLayout != null) {
            this.statusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Emits 0, 1, 2 and so on every 3 seconds, starting at once, on the main thread. A tick posts
     * its count only while the view lifecycle is RESUMED. Paused periods skip counts instead of
     * queueing them, and the count keeps rising. The subscription goes into disposables, which
     * onDestroyView clears.
     */
    public final void startCountdown() {
        Disposable disposable = Observable.interval(0L, 3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long l) {
                // Clearing disposables in onDestroyView keeps ticks from reaching this call once
                // the view is gone, when getViewLifecycleOwner would throw.
                LifecycleOwner viewLifecycleOwner = MatchFragment.this.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                Lifecycle lifecycle = viewLifecycleOwner.getLifecycle();
                Intrinsics.checkNotNullExpressionValue(lifecycle, "viewLifecycleOwner.lifecycle");
                if (lifecycle.getCurrentState() == Lifecycle.State.RESUMED && l != null) {
                    long longValue = l.longValue();
                    MatchViewModel matchViewModel = MatchFragment.this.viewModel;
                    if (matchViewModel != null) {
                        MutableLiveData<Integer> countdownData = matchViewModel.getCountdownData();
                        if (countdownData != null) {
                            countdownData.postValue((int) longValue);
                        }
                    }
                }
            }
        });
        this.disposables.add(disposable);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentMatch;
    }

    @Override
    public void loadData() {
        super.loadData();
        MatchViewModel matchViewModel = this.viewModel;
        if (matchViewModel != null) {
            matchViewModel.loadMatchInfo();
        }
        startCountdown();
        LiveEventBus.get("pr_refresh_homepage_match").observe(this, new Observer<Object>() {
            @Override
            public final void onChanged(Object o) {
                MatchViewModel matchViewModel = MatchFragment.this.viewModel;
                if (matchViewModel != null) {
                    MutableLiveData<Integer> toastData = matchViewModel.getToastData();
                    if (toastData != null) {
                        toastData.setValue(999);
                    }
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        MutableLiveData<Integer> countdownData;
        MutableLiveData<Integer> toastData;
        LiveData<Integer> intLiveData;
        LiveData<String> stringLiveData;
        MutableLiveData<PeriInitMatchVo> matchInfoData;
        this.viewModel = getViewModel(MatchViewModel.class);
        MatchViewModel matchViewModel = this.viewModel;
        if (!(matchViewModel == null || (countdownData = matchViewModel.getCountdownData()) == null)) {
            countdownData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public final void onChanged(Integer integer) {
                    MatchViewModel matchViewModel = MatchFragment.this.viewModel;
                    if (matchViewModel != null) {
                        MutableLiveData<PeriInitMatchVo> matchInfoData = matchViewModel.getMatchInfoData();
                        if (matchInfoData != null) {
                            PeriInitMatchVo matchInfo = (PeriInitMatchVo) matchInfoData.getValue();
                            if (matchInfo != null) {
                                PeriUserInfo[] userInfo = matchInfo.getUserInfo();
                                if (userInfo != null && userInfo.length != 0) {
                                    PeriBannerView banner = MatchFragment.this.bannerView;
                                    if (banner != null) {
                                        // Tick n picks user n modulo the list size. With 3 users,
                                        // ticks 0, 1, 2, 3 show users 0, 1, 2, 0.
                                        banner.showUserTip(userInfo[integer.intValue() % userInfo.length]);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        if (!(this.viewModel == null || (toastData = this.viewModel.getToastData()) == null)) {
            toastData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public final void onChanged(Integer integer) {
                    MatchViewModel matchViewModel = MatchFragment.this.viewModel;
                    if (matchViewModel != null) {
                        // The posted integer is ignored; any value set on toastData triggers a
                        // reload.
                        matchViewModel.loadMatchInfo();
                    }
                }
            });
        }
        if (!(this.viewModel == null || (intLiveData = this.viewModel.getIntLiveData()) == null)) {
            intLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public final void onChanged(Integer integer) {
                    MatchFragment fragment = MatchFragment.this;
                    Intrinsics.checkNotNullExpressionValue(integer, "it");
                    // MatchInfoObserver posts the request-failed message id here, because
                    // loadMatchInfo hands it this LiveData.
                    ToastKt.showToast(fragment, integer);
                }
            });
        }
        if (!(this.viewModel == null || (stringLiveData = this.viewModel.getStringLiveData()) == null)) {
            stringLiveData.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public final void onChanged(String s) {
                    MatchFragment fragment = MatchFragment.this;
                    Intrinsics.checkNotNullExpressionValue(s, "it");
                    ToastKt.showToast(fragment, s);
                }
            });
        }
        if (!(this.viewModel == null || (matchInfoData = this.viewModel.getMatchInfoData()) == null)) {
            matchInfoData.observe(getViewLifecycleOwner(), new Observer<PeriInitMatchVo>() {
                @Override
                public final void onChanged(PeriInitMatchVo vo) {
                    // Null values are skipped, so bindMatchInfo only gets loaded info.
                    if (vo != null) {
                        MatchFragment.this.bindMatchInfo(vo);
                    }
                }
            });
        }
        if (view != null) {
            this.bannerView = view.findViewById(ViewIds.bannerView);
            this.statusText = view.findViewById(ViewIds.statusText);
            this.statusLayout = view.findViewById(ViewIds.statusLayout);
            // The start button uses the actionButton id; tapping it runs checkAndStart.
            this.startButton = view.findViewById(ViewIds.actionButton);
            if (this.startButton != null) {
                this.startButton.setOnClickListener(v -> onStartClicked(v));
            }
            Context context = getContext();
            if (context != null) {
                PeriImageLoadUtil.loadImage(context, (ImageView) view.findViewById(ViewIds.leftImage), StyleIds.matchLeftIcon);
                PeriImageLoadUtil.loadImage(context, (ImageView) view.findViewById(ViewIds.iconImage), StyleIds.matchIcon);
            }
        }
    }

    @Override
    public void clearCache() {
        // Called from onDestroyView, so a recreated view is searched again instead of returning
        // views from the old one.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getRefreshInterval() {
        MutableLiveData<PeriInitMatchVo> matchInfoData;
        MatchViewModel matchViewModel = this.viewModel;
        PeriInitMatchVo periInitMatchVo = null;
        if (!(matchViewModel == null || (matchInfoData = matchViewModel.getMatchInfoData()) == null)) {
            periInitMatchVo = (PeriInitMatchVo) matchInfoData.getValue();
        }
        if (periInitMatchVo != null) {
            // Reads the same LiveData again, so this gives the same value checked above.
            MutableLiveData<PeriInitMatchVo> latestInfoData = this.viewModel != null ? this.viewModel.getMatchInfoData() : null;
            if (latestInfoData != null) {
                PeriInitMatchVo matchInfo = (PeriInitMatchVo) latestInfoData.getValue();
                if (matchInfo != null && matchInfo.getStatus() == PeriMatchStatusEnum.FREE.getValue()) {
                    return 10;
                }
            }
            return 30;
        }
        return 10;
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
    }

    @Override
    public void onAutoRefresh() {
        // Uses the same 999 trigger as the bus event. The reload reaches loadMatchInfo only
        // through the toastData observer, which gets it while the view is at least started.
        MatchViewModel matchViewModel = this.viewModel;
        if (matchViewModel != null) {
            MutableLiveData<Integer> toastData = matchViewModel.getToastData();
            if (toastData != null) {
                toastData.setValue(Integer.valueOf(999));
            }
        }
    }

    /**
     * Checks the cache first, then searches the fragment's root view and stores the result.
     * Returns null, with nothing cached, when there is no root view. An id that is not found is
     * stored as null, and because a null hit falls through, it is searched again next time.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View foundView = rootView.findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), foundView);
        return foundView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings asks again: permissions granted there go straight to the
        // granted path, and anything else goes to the denied path again.
        if (requestCode == this.settingsRequestCode) {
            requestPermissions();
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping the tick and emptying the cache here means neither outlives the view.
        super.onDestroyView();
        this.disposables.clear();
        clearCache();
    }
}
