/*
 * Turns the cancel-call response into a Boolean on cancelCallData and, on failure, an error text
 * id on toastInt. A stream error after the retries and a response whose code is not OK both post
 * networkError and false. Only an OK code posts true.
 */
package app.call.match;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.base.PeriBaseBean;

import app.res.ErrorIds;
import io.reactivex.observers.DisposableObserver;

public final class CancelCallObserver extends DisposableObserver<PeriBaseBean<Boolean>> {
    public final MutableLiveData<Boolean> cancelCallData;

    public final MutableLiveData<Integer> toastInt;

    public CancelCallObserver(MutableLiveData<Boolean> cancelCallData, MutableLiveData<Integer> toastInt) {
        this.cancelCallData = cancelCallData;
        this.toastInt = toastInt;
    }

    @Override
    public void onComplete() {
        // Disposes once the single response is done, so the observer keeps no subscription.
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        dispose();
        toastInt.postValue(ErrorIds.networkError);
        cancelCallData.postValue(false);
    }

    @Override
    public void onNext(PeriBaseBean<Boolean> t) {
        MutableLiveData<Boolean> mutableLiveData;
        Boolean result;
        if (t.codeOk()) {
            mutableLiveData = cancelCallData;
            result = Boolean.TRUE;
        } else {
            toastInt.postValue(ErrorIds.networkError);
            mutableLiveData = cancelCallData;
            result = Boolean.FALSE;
        }
        mutableLiveData.postValue(result);
    }
}
