package com.lorsalin.pusa.base.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.lib.base.core.tool.screen.PageTracker;

import h.b.e_2;

import java.util.concurrent.TimeUnit;

/**
 * Base activity that sizes ViewModels to this activity, lets the back key and the Up button pop
 * fragments first, and reports each resume to PageTracker.
 */
public abstract class PeriBaseActivity extends AppCompatActivity {
    public ViewModelProvider viewModelProvider = null;
    public h.b.k.a disposables = new h.b.k.a();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The handle returned for the subscription goes into disposables, which onDestroy reaches at
     * teardown.
     */
    public <T> void subscribeTask(e_2<T> observable, h.b.o.a<T> observer) {
        h.b.k.b disposable = observable
                .p(h.b.q.a.b())
                .f(h.b.j.b.a.a())
                .h(2L)
                .q(observer);
        disposables.c(disposable);
    }

    public void finishAfterDelay() {
        h.b.k.b disposable = e_2.s(502L, TimeUnit.MILLISECONDS).f(h.b.j.b.a.a())
                .l(this::finishActivity);
        disposables.c(disposable);
    }

    /**
     * The Long argument is unused; the method only calls finish().
     */
    private void finishActivity(Long aLong) throws Exception {
        finish();
    }

    /**
     * The provider is created on first use and then reused, so later calls with the same class
     * return the same ViewModel while this activity lives.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        }
        return viewModelProvider.get(modelClass);
    }

    @Override
    public void onBackPressed() {
        // 如果没有任何fragment入栈, 则调用父类回退方法
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            // 如果有fragment入栈, 则回退最近一个fragment
            getSupportFragmentManager().popBackStack();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed, so it pops a fragment entry first, just like the back
        // key. The super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and acts on every handle collected by subscribeTask and
        // finishAfterDelay.
        disposables.e();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
        PageTracker.trackPageView(this);
    }
}
