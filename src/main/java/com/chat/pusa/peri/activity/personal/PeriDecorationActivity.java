/*
 * Shows the user's avatar frames in a two-column grid and lets the user apply one. On create, the
 * title bar and recycler are set up and the decoration API is built, and only then is the current
 * decoration loaded. The load rebuilds seven frame items from the user's total cost and marks the
 * server's selected frame. Tapping a frame sends an update request; on success, the new frame id
 * is stored locally, broadcast on the event bus and marked as selected in the grid.
 */
package com.chat.pusa.peri.activity.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriTitleBar;
import com.lorsalin.pusa.base.model.other.PeriUserDecorationResult;
import com.lorsalin.pusa.base.model.user.PeriAvatarFrame;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriDecorationApi;
import app.dialog.LoadingDialog;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.adapter.profile.AvatarFrameAdapter;
import app.update.task.DialogFactory;
import com.lorsalin.pusa.base.rx.ResultObserver;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PeriDecorationActivity extends PeriBaseActivity {
    /**
     * Backing list of the multi-type adapter; it is cleared and refilled on each successful load,
     * so it never holds more than one set of seven frames.
     */
    public final Items items = new Items();
    public MultiTypeAdapter adapter;
    /**
     * Kept as a field so the load and apply callbacks can change the highlighted frame id before
     * refreshing the adapter.
     */
    public AvatarFrameAdapter frameBinder;
    public PeriDecorationApi decorationApi;
    public int mode = 0;

    public final GridLayoutManager createLayoutManager() {
        // Two columns; the span lookup gives each cell one span, so every row holds two frames.
        GridLayoutManager grid = new GridLayoutManager(this, 2);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return grid;
    }

    /**
     * Builds one frame card for a 1-based index, which must be 1 to 7 to stay inside the threshold
     * array. The level label is index - 1, and the id is "avatar_frame_0" plus the index. For
     * example, index 3 gives "lv.2", id "avatar_frame_03" and the range 58 to 138. A total cost of
     * 100 reaches index 3 (100 >= 58) but not index 4 (100 < 138).
     */
    public final PeriAvatarFrame createAvatarFrame(String avatar, int index, Long totalCost) {
        PeriAvatarFrame frame = new PeriAvatarFrame();
        // Cost thresholds per level: entry index - 1 is the minimum, entry index the maximum
        long[] arr = new long[]{0, 10, 58, 138, 208, 388, 588, 588};
        frame.setLV("lv." + (index - 1));
        frame.setAvatar(avatar);
        frame.setAvatarFrameId("avatar_frame_0" + index);
        frame.setCostMin(arr[index - 1]);
        frame.setCostMax(arr[index]);
        // Reaching a level only needs the cost at or above its minimum; the maximum is stored for
        // display only.
        frame.setArrive(totalCost >= frame.getCostMin());
        return frame;
    }

    public final void showDialog() {
        setMode(2);
        new DialogFactory() {
            @Override
            public Dialog createDialog(Activity context) {
                return null;
            }
        }.createDialog(this);
    }

    public final void initRecycler() {
        adapter = new MultiTypeAdapter(items);
        // Each frame tap passes its frame id to applyFrame, which sends the change to the server.
        frameBinder = new AvatarFrameAdapter(s -> {
            applyFrame(s);
        });
        adapter.register(PeriAvatarFrame.class, frameBinder);
        RecyclerView rv = findViewById(R.id.recyCle_dressed);
        GridLayoutManager grid = createLayoutManager();
        rv.setLayoutManager(grid);
        rv.setAdapter(adapter);
    }

    public final void initTitleBar() {
        PeriTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener((view, clickType, name) -> onTitleBarClick(view, clickType, name));
    }

    /**
     * Shows a loading dialog and fetches the user's decoration. The dialog is closed in both
     * onFailure and onComplete, so it goes away whether the request fails or ends normally. A
     * response that is not code-ok leaves the current list and cost text unchanged.
     */
    public final void loadDressed() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        ResultObserver<PeriBaseBean<PeriUserDecorationResult>> decorationObserver = new ResultObserver<PeriBaseBean<PeriUserDecorationResult>>() {
            @Override
            public void onFailure(Throwable e) {
                AppUtils.dismissSafely(dialog);
            }

            @Override
            public void onResult(PeriBaseBean<PeriUserDecorationResult> decorationBaseBean) {
                if (decorationBaseBean.codeOk()) {
                    PeriUserDecorationResult decoration = decorationBaseBean.getData();
                    // The cost line is the consumption label, a colon string and the raw total
                    // cost followed by "$".
                    String str = getString(R.string.peri_my_dressed_current_consumption) + getString(R.string.peri_str_space_colon) + decoration.getTotalCost() + "$";
                    TextView tv = findViewById(R.id.cost);
                    tv.setText(str);
                    items.clear();
                    // The selected id is set before the items are rebuilt, so the single
                    // notifyDataSetChanged below draws the new list with the right highlight.
                    frameBinder.setSelectedFrameId(decoration.getAvatarFrameSelected());
                    // Indices 1 to 7 match the seven ranges of the threshold array in
                    // createAvatarFrame; index 8 would read past its end.
                    for (int i = 1; i <= 7; i++) {
                        items.add(createAvatarFrame(decoration.getAvatarUrl(), i, decoration.getTotalCost()));
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                AppUtils.dismissSafely(dialog);
            }
        };
        subscribeTask(decorationApi.getUserDecoration(), decorationObserver);
    }

    public static void launch() {
        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        Intent intent = new Intent(PeriApp.appContext, PeriDecorationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PeriApp.appContext.startActivity(intent);
    }

    public final void applyFrame(String frameId) {
        // An empty or null frame id shows an error toast, and no request is sent.
        if (TextUtils.isEmpty(frameId)) {
            AppUtils.showShortToastRes(R.string.peri_str_error_data);
            return;
        } else {
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();
            ResultObserver<PeriBaseBean<Boolean>> frameApplyObserver = new ResultObserver<PeriBaseBean<Boolean>>() {
                @Override
                public void onFailure(Throwable e) {
                    AppUtils.dismissSafely(dialog);
                }

                @Override
                public void onResult(PeriBaseBean<Boolean> decorationBaseBean) {
                    // Nothing changes unless the response is code-ok and its data is true;
                    // otherwise the grid keeps its old highlight.
                    if (decorationBaseBean.codeOk() && decorationBaseBean.getData()) {
                        AppUtils.showShortToastRes(R.string.peri_str_setting_success_tips);
                        // The local store is updated first, then listeners of
                        // "pr_setting_avatar_frame_success" get the id, then the grid highlight
                        // moves to it.
                        AppDataStore.getInstance().updateAvatarFrame(frameId);
                        LiveEventBus.get("pr_setting_avatar_frame_success").post(frameId);
                        frameBinder.setSelectedFrameId(frameId);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onComplete() {
                    AppUtils.dismissSafely(dialog);
                }
            };
            subscribeTask(decorationApi.updateUserDecoration(frameId), frameApplyObserver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_personality_dressed);
        initTitleBar();
        initRecycler();
        // The API must exist before loadDressed runs, since the load subscribes to it at once.
        // initRecycler must also run first, because the load callback uses adapter and
        // frameBinder.
        decorationApi = PeriRetrofitUtil.getInstance().create(PeriDecorationApi.class);
        loadDressed();
        if (mode == 15) {
            showDialog();
        }
    }

    private void onTitleBarClick(View view, int clickType, String name) {
        // Only the left image of the title bar is handled here, as a back press.
        if (clickType == PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG) {
            onBackPressed();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
