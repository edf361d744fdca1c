/*
 * Takes the result of the match-info request and sends it into two LiveData. A response whose code
 * is OK posts its data as the new match info; a failed code or a stream error posts the
 * request-failed message id instead. It disposes itself on error and on completion.
 */
package app.match.ui;

import androidx.lifecycle.MutableLiveData;

import app.res.ErrorIds;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.vcall.PeriInitMatchVo;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.observers.DisposableObserver;

public final class MatchInfoObserver extends DisposableObserver<PeriBaseBean<PeriInitMatchVo>> {
    public final MutableLiveData<PeriInitMatchVo> initMatchVo;
    public final MutableLiveData<Integer> toastData;

    public MatchInfoObserver(MutableLiveData<Integer> toastData, MutableLiveData<PeriInitMatchVo> initMatchVo) {
        this.toastData = toastData;
        this.initMatchVo = initMatchVo;
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        dispose();
        // postValue works from any thread; the fragment shows this id as a toast.
        this.toastData.postValue(Integer.valueOf(ErrorIds.requestFailedMessage));
    }

    @Override
    public void onNext(PeriBaseBean<PeriInitMatchVo> t) {
        Intrinsics.checkNotNullParameter(t, "t");
        if (t.codeOk()) {
            // The data is posted as it is; if it is null, the fragment's observer drops it.
            this.initMatchVo.postValue(t.getData());
            return;
        }
        this.toastData.postValue(Integer.valueOf(ErrorIds.requestFailedMessage));
    }

    @Override
    public void onComplete() {
        dispose();
    }
}
