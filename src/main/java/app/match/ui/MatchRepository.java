/*
 * Fetches match info once per call. It builds the API from the shared Retrofit, runs the request
 * on the io scheduler, delivers results on the main thread, and hands them to a new
 * MatchInfoObserver that fills the given LiveData. If anything in the chain is null, the request
 * is skipped and nothing is posted.
 */
package app.match.ui;

import androidx.lifecycle.MutableLiveData;

import g.k.a.a.api.PeriCallApi;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.vcall.PeriInitMatchVo;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;

public final class MatchRepository {
    public final void fetchMatchInfo(MutableLiveData<PeriInitMatchVo> initMatchVo, MutableLiveData<Integer> toastData) {
        PeriCallApi periCallApi;
        Intrinsics.checkNotNullParameter(initMatchVo, "initMatchVo");
        Intrinsics.checkNotNullParameter(toastData, "toastData");
        Retrofit retrofit = PeriRetrofitUtil.getRetrofit();
        if (!(retrofit == null || (periCallApi = retrofit.create(PeriCallApi.class)) == null)) {
            Observable<PeriBaseBean<PeriInitMatchVo>> initMatch = periCallApi.initMatch();
            if (initMatch != null) {
                Observable<PeriBaseBean<PeriInitMatchVo>> subscribeOn = initMatch.subscribeOn(Schedulers.io());
                if (subscribeOn != null) {
                    Observable<PeriBaseBean<PeriInitMatchVo>> observeOn = subscribeOn.observeOn(AndroidSchedulers.mainThread());
                    if (observeOn != null) {
                        // retry(2) subscribes again up to two more times after an error, so the
                        // request runs at most three times before onError posts the failure id.
                        Observable<PeriBaseBean<PeriInitMatchVo>> retry = observeOn.retry(2L);
                        if (retry != null) {
                            // No handle is kept here, so the request can't be cancelled from this
                            // class; the observer disposes itself on completion or error.
                            retry.subscribe(new MatchInfoObserver(toastData, initMatchVo));
                        }
                    }
                }
            }
        }
    }
}
