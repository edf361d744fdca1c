/*
 * Base activity that runs RxJava work off the main thread and delivers results on it. Every
 * subscription goes into one CompositeDisposable, which is cleared in onDestroy. It builds a
 * ViewModelProvider on first use, sends both the back key and the toolbar home button through the
 * fragment back stack, and reports each resume to PageTracker.
 */
package com.lorsalin.pusa.base.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.lib.base.core.tool.screen.PageTracker;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class PeriBaseActivity extends AppCompatActivity {
    public ViewModelProvider viewModelProvider = null;
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Work subscribes on the IO scheduler and results arrive on the main thread. retry(2)
     * resubscribes up to twice on error, so the source can run three times before the observer's
     * onError is called. The disposable is kept so onDestroy can cancel the task.
     */
    public <T> void subscribeTask(Observable<T> observable, DisposableObserver<T> observer) {
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);
        disposables.add(disposable);
    }

    /**
     * Calls finish() on the main thread about half a second later. The timer sits in the same
     * container, so it is cancelled if the activity is destroyed first.
     */
    public void finishAfterDelay() {
        Disposable disposable = Observable.timer(502L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishActivity);
        disposables.add(disposable);
    }

    private void finishActivity(Long aLong) throws Exception {
        finish();
    }

    /**
     * The provider is created once, with the application's AndroidViewModelFactory. Later calls
     * with the same class return the same instance from this activity's store.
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
        // The home (up) button takes the same path as the back key, popping a fragment first if
        // one is stacked. super is still called either way.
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
        // clear() disposes every pending task and timer, so no callback reaches a destroyed
        // activity.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
        PageTracker.trackPageView(this);
    }
}
