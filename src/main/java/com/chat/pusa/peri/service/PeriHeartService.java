/*
 * Keeps the server told whether the user has the app in front. A one-minute RxJava timer and each
 * start command call reportHeartbeat. reportHeartbeat allows one attempt per 30 seconds, skips the
 * request when do-not-disturb is "opened", and sends ONLINE or OFFLINE with a role and an app info
 * string. Service callbacks and the timer ticks both run on the main thread, and they share online
 * and lastReportTime. That sharing lets syncOnlineStatus tell whether its OFFLINE attempt passed
 * the throttle. Every subscription goes into one CompositeDisposable, which onDestroy clears.
 */
package com.chat.pusa.peri.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.chat.pusa.peri.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;
import com.lorsalin.pusa.base.model.enums.user.PeriUserRoleEnum;
import com.lorsalin.pusa.base.model.http.PeriHeartbeatParams;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;

import g.k.a.a.api.PeriCommonApi;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PeriHeartService extends Service {
    /**
     * Created in onCreate from the shared Retrofit instance. reportHeartbeat depends on it, so it
     * must not be called before onCreate.
     */
    public PeriCommonApi heartbeatApi;
    /**
     * Wall-clock millis of the last attempt that passed the throttle. The starting 0 lets the
     * first call through.
     */
    public long lastReportTime = 0;
    public int stage = 0;
    /**
     * Set after each ONLINE attempt and kept until an OFFLINE attempt passes the throttle. As a
     * result, OFFLINE is tried only after the app went from started activities to none.
     */
    public boolean online = false;
    /**
     * Holds the timer and every heartbeat request so that onDestroy can cancel them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        heartbeatApi = PeriRetrofitUtil.getInstance().create(PeriCommonApi.class);
        // The first tick comes after 60 s and then every 60 s. Ticks are observed on the main
        // thread, the same thread as onStartCommand, so online and lastReportTime are not touched
        // concurrently.
        Disposable disposable = Observable.interval(60, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::syncOnlineStatus);
        disposables.add(disposable);

        if (stage == 10) {
            startFallbackTask();
            throw null;
        }
    }

    /**
     * Sends ONLINE on every tick while any activity is started. It sends OFFLINE on the first tick
     * after the count reaches zero, and clears online once it went out; a throttled OFFLINE call
     * leaves lastReportTime and online as they were, so the next tick tries again.
     */
    private void syncOnlineStatus(Long heartbeatTick) throws Exception {
        if (PeriApp.startedActivityCount.get() > 0) {
            reportHeartbeat(PeriOnlineEnum.ONLINE.getValue());
            online = true;
        } else if (online) {
            long lastReport = lastReportTime;
            reportHeartbeat(PeriOnlineEnum.OFFLINE.getValue());
            online = lastReportTime == lastReport;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reportHeartbeat(PeriOnlineEnum.ONLINE.getValue());
        online = true;
        return super.onStartCommand(intent, flags, startId);
    }

    public final void startFallbackTask() {
        setStage(3);
        BackgroundTask bgTask = new BackgroundTask();
        bgTask.run();
        UpdateManager.getInstance().getCallback().onStart();
        UpdateManager.newInstance().getCallback().onStart();
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        // 最终总是抛出 NullPointerException
        throw null;
    }

    /**
     * 组装上报信息
     */
    public final String buildAppInfo() {
        String appName = getString(R.string.app_name);
        String appVersion = AppDataStore.getInstance().getAppVersion();

        String lang = AppUtils.getLanguageCode();

        // Example: name "Chat", version "1.0.3", language "en" gives "Chat#1.0.3#en".
        return appName + "#" + appVersion + "#" + lang;
    }

    public final void reportHeartbeat(int status) {
        // 30 秒只发一次
        long currentTime = System.currentTimeMillis();
        // Example: last report at 100000 ms and a call at 125000 ms gives 25000 < 30000. The call
        // returns with nothing sent and lastReportTime unchanged. At 130000 ms the call proceeds.
        if (currentTime - lastReportTime < 30 * 1000) {
            return;
        }

        // Set before the do-not-disturb check. A call skipped for do-not-disturb therefore still
        // opens a new 30 s window, and syncOnlineStatus counts it as sent.
        lastReportTime = currentTime;

        // Posted on every call that passes the throttle, even when do-not-disturb then stops the
        // request.
        LiveEventBus.get("pr_google_order_reported").post("google order reporting");


        String disturbMode = AppDataStore.getInstance().getBasicData().getDontDisturbMode();
        // TextUtils.equals treats a null mode as different from "opened", so a missing setting
        // still sends.
        if (TextUtils.equals(disturbMode, "opened")) {
            return;
        }

        PeriHeartbeatParams params = new PeriHeartbeatParams();
        params.setRole(PeriUserRoleEnum.COMMON.getValue());
        params.setOnline(status);
        params.setAppInfo(buildAppInfo());

        // The request runs on the io scheduler. retry(2) resubscribes up to two more times, so a
        // failing request is tried at most three times before the error consumer gets it. The
        // result is not used.
        Disposable disposable = heartbeatApi.sendHeartbeat(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(new Consumer<PeriBaseBean<Boolean>>() {
                    @Override
                    public void accept(PeriBaseBean<Boolean> result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    // Supplying an error consumer keeps RxJava from raising
                    // OnErrorNotImplementedException when all retries fail.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the timer and any pending requests but leaves the container usable.
        disposables.clear();
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

}
