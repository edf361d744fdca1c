package app.match.ui;

import androidx.lifecycle.MutableLiveData;

import app.res.ErrorIds;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.vcall.PeriInitMatchVo;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.observers.DisposableObserver;

/**
 * Sends a successful response's data to initMatchVo. Both a non-OK response code and an error post
 * requestFailedMessage to toastData.
 */
public final class MatchInfoObserver extends DisposableObserver<PeriBaseBean<PeriInitMatchVo>> {
    public final MutableLiveData initMatchVo;
    public final MutableLiveData toastData;

    public MatchInfoObserver(MutableLiveData toastData, MutableLiveData initMatchVo) {
        this.toastData = toastData;
        this.initMatchVo = initMatchVo;
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        dispose();
        MutableLiveData<Integer> mutableLiveData = this.toastData;
        // postValue is used because this may run off the main thread.
        mutableLiveData.postValue(Integer.valueOf(ErrorIds.requestFailedMessage));
    }

    @Override
    public void onNext(PeriBaseBean<PeriInitMatchVo> t) {
        Intrinsics.checkNotNullParameter(t, "t");
        if (t.codeOk()) {
            MutableLiveData<PeriInitMatchVo> mutableLiveData = this.initMatchVo;
            // The data is posted as returned, even if it is null. The fragment's observer skips
            // null values.
            mutableLiveData.postValue(t.getData());
            return;
        }
        MutableLiveData<Integer> mutableLiveData2 = this.toastData;
        mutableLiveData2.postValue(Integer.valueOf(ErrorIds.requestFailedMessage));
    }

    @Override
    public void onComplete() {
        dispose();
    }
}
