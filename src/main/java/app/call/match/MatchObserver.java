/*
 * Receives the start-match response from CallMatchRepository and splits it over two LiveData, with
 * stream errors treated like a rejected response.
 */
package app.call.match;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.vcall.PeriCallMatchVo;
import io.reactivex.observers.DisposableObserver;

/**
 * Publishes match data only when the response code is OK and the data's errorCode is 0; any other
 * outcome posts false to matchStateLiveData.
 */
public final class MatchObserver extends DisposableObserver<PeriBaseBean<PeriCallMatchVo>> {

    public final MutableLiveData<PeriCallMatchVo> callMatchLiveData;

    public final MutableLiveData<Boolean> matchStateLiveData;

    public MatchObserver(MutableLiveData<PeriCallMatchVo> callMatchLiveData, MutableLiveData<Boolean> matchStateLiveData) {
        this.callMatchLiveData = callMatchLiveData;
        this.matchStateLiveData = matchStateLiveData;
    }

    @Override
    public void onComplete() {
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        dispose();
        // A stream error that survives the repository's retries is reported the same way as a
        // rejected response.
        matchStateLiveData.postValue(false);
    }

    @Override
    public void onNext(PeriBaseBean<PeriCallMatchVo> t) {
        if (t.codeOk() && t.getData() != null && t.getData().getErrorCode() == 0) {
            // A success leaves matchStateLiveData unchanged, so observers must watch
            // callMatchLiveData to learn of it.
            callMatchLiveData.postValue(t.getData());
        } else {
            matchStateLiveData.postValue(Boolean.FALSE);
        }
    }

}
