/*
 * Sends the start-match and cancel-call requests through a PeriCallApi built from the shared
 * Retrofit instance, and reports results only through the LiveData passed in. Each request runs on
 * the IO scheduler, is observed on the Android main thread and is retried on error. MatchObserver
 * or CancelCallObserver then turns the response into LiveData values. If the Retrofit instance or
 * any step of the chain is null, no request is made and the LiveData are left untouched.
 */
package app.call.match;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.vcall.PeriCallMatchVo;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import io.reactivex.Observable;

import retrofit2.Retrofit;

import g.k.a.a.api.PeriCallApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class CallMatchRepository {
    public final void requestMatch(MutableLiveData<PeriCallMatchVo> callMatchLiveData, MutableLiveData<Boolean> matchStateLiveData, int callType) {
        Retrofit retrofit = PeriRetrofitUtil.getRetrofit();
        PeriCallApi periCallApi;
        Observable<PeriBaseBean<PeriCallMatchVo>> request;
        // retry(2) resubscribes twice after an error, so the server sees up to three attempts
        // before the observer's onError runs.
        if (retrofit != null && (periCallApi = retrofit.create(PeriCallApi.class)) != null && (request = periCallApi.startMatch(callType)) != null && (request = request.subscribeOn(Schedulers.io())) != null && (request = request.observeOn(AndroidSchedulers.mainThread())) != null && (request = request.retry(2L)) != null) {
            request.subscribe(new MatchObserver(callMatchLiveData, matchStateLiveData));
        }

    }

    public final void cancelCall(long callId, MutableLiveData<Boolean> cancelCallData, MutableLiveData<Integer> toastInt) {
        Retrofit retrofit = PeriRetrofitUtil.getRetrofit();
        PeriCallApi periCallApi;
        Observable<PeriBaseBean<Boolean>> request;
        // Same chain as requestMatch; a failure that outlasts the retries reaches the UI as a
        // networkError toast through CancelCallObserver.
        if (retrofit != null && (periCallApi = retrofit.create(PeriCallApi.class)) != null && (request = periCallApi.cancelCall(callId)) != null && (request = request.subscribeOn(Schedulers.io())) != null && (request = request.observeOn(AndroidSchedulers.mainThread())) != null && (request = request.retry(2L)) != null) {
            request.subscribe(new CancelCallObserver(cancelCallData, toastInt));
        }

    }
}
