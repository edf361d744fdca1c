/*
 * Hosts the call record list. onCreate inflates the layout, then initViews makes the title bar's
 * left image close the screen. It also adds the call record list fragment into the container,
 * tagged with this class's simple name. Views are looked up through a per-activity cache of
 * findViewById results.
 */
package com.chat.pusa.peri.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.diy.PeriTitleBar;

import app.profile.CallRecordListFragment;
import app.update.entity.CheckEntity;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;
import app.update.entity.UpdateParams;

import java.util.HashMap;

/**
 * ARouter registers this activity under this path, so navigation by path string reaches it.
 */
@Route(path = "/CallHistory/ActivityUrl_CallHistory")
public final class PeriCallHistoryAct extends PeriBaseActivity {


    public Integer action = 0;

    /**
     * The raw map is keyed by the boxed view id and holds the View found for it.
     */
    public HashMap viewCache;

    /**
     * The map is created on first use. The first lookup of an id calls findViewById and stores the
     * result, and later lookups return the stored view. If findViewById returns null, that null is
     * stored but reads back as a miss, so the lookup repeats next time.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public final void checkUpgrade() {
        setAction(2);
        new UpdateParams().setType("1");
        new BackgroundTask().run();
        UpdateManager mgr = UpdateManager.getInstance();
        mgr.getCallback().onStart();

        mgr = UpdateManager.newInstance();
        CheckEntity checkEntity = mgr.getValidCheckEntity();
        checkEntity.getVersion();
        throw null;
    }

    public final void initViews() {
        ((PeriTitleBar) this.getCachedView(R.id.title_bar)).setListener(new PeriTitleBar.OnTitleBarClickListener() {
            @Override
            public final void onTitleBarClick(View view, int action, String text) {
                // Only the title bar's left image closes the screen.
                if (action == PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG) {
                    PeriCallHistoryAct.this.finish();
                }

            }
        });
        // commit schedules the fragment add on the main thread rather than running it immediately.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, CallRecordListFragment.create(), PeriCallHistoryAct.class.getSimpleName());
        transaction.commit();
        Integer action = this.action;
        if (action != null && action.intValue() == 10) {
            this.checkUpgrade();
            throw null;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.peri_act_match_call_list);
        this.initViews();
    }



}
