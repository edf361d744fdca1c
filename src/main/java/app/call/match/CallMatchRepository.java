package app.call.match;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.vcall.PeriCallMatchVo;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import h.b.e_2;

import q.u;

import g.k.a.a.api.PeriCallApi;

public final class CallMatchRepository {
    /**
     * Starts a match for callType. If any step of building the request yields null, no request is
     * made and neither LiveData is updated. Results arrive through MatchObserver.
     */
    public final void requestMatch(MutableLiveData<PeriCallMatchVo> initMatchVo, MutableLiveData<Boolean> showNotData, int callType) {
        u retrofit = PeriRetrofitUtil.getRetrofit();
        PeriCallApi periCallApi;
        e_2<PeriBaseBean<PeriCallMatchVo>> request;
        if (retrofit != null && (periCallApi = retrofit.b(PeriCallApi.class)) != null && (request = periCallApi.startMatch(callType)) != null && (request = request.p(h.b.q.a.b())) != null && (request = request.f(h.b.j.b.a.a())) != null && (request = request.h(2L)) != null) {
            request.a(new MatchObserver(initMatchVo, showNotData));
        }

    }

    /**
     * Built the same way as requestMatch. When building fails, nothing is posted, and the caller
     * gets no result or toast.
     */
    public final void cancelCall(long callId, MutableLiveData<Boolean> cancelCallData, MutableLiveData<Integer> toastInt) {
        u retrofit = PeriRetrofitUtil.getRetrofit();
        PeriCallApi periCallApi;
        e_2<PeriBaseBean<Boolean>> request;
        if (retrofit != null && (periCallApi = retrofit.b(PeriCallApi.class)) != null && (request = periCallApi.cancelCall(callId)) != null && (request = request.p(h.b.q.a.b())) != null && (request = request.f(h.b.j.b.a.a())) != null && (request = request.h(2L)) != null) {
            request.a(new CancelCallObserver(cancelCallData, toastInt));
        }

    }
}
