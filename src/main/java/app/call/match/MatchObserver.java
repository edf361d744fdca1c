package app.call.match;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.vcall.PeriCallMatchVo;
import io.reactivex.observers.DisposableObserver;

/**
 * Publishes match data only when the response code is OK and the data's errorCode is 0; any other
 * outcome posts false to showNotData.
 */
public final class MatchObserver extends DisposableObserver<PeriBaseBean<PeriCallMatchVo>> {

    public final MutableLiveData<PeriCallMatchVo> initMatchVo;

    public final MutableLiveData<Boolean> showNotData;

    public MatchObserver(MutableLiveData<PeriCallMatchVo> initMatchVo, MutableLiveData<Boolean> showNotData) {
        this.initMatchVo = initMatchVo;
        this.showNotData = showNotData;
    }

    @Override
    public void onComplete() {
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        // An error posts the same false as a rejected response, so observers cannot tell them
        // apart.
        dispose();
        showNotData.postValue(false);
    }

    @Override
    public void onNext(PeriBaseBean<PeriCallMatchVo> t) {
        // Null data counts as a failed match.
        if (t.codeOk() && t.getData() != null && t.getData().getErrorCode() == 0) {
            initMatchVo.postValue(t.getData());
        } else {
            showNotData.postValue(Boolean.FALSE);
        }
    }

}
