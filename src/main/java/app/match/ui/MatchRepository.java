package app.match.ui;

import androidx.lifecycle.MutableLiveData;

import g.k.a.a.api.PeriCallApi;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.vcall.PeriInitMatchVo;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import h.b.e_2;
import h.b.j.b.AndroidSchedulers;
import h.b.q.Schedulers;

import k.v.c.Intrinsics;

import q.Retrofit;

/**
 * Fetches the initial match info. If Retrofit or any step of the chain is null, the call returns
 * silently and nothing is posted.
 */
public final class MatchRepository {
    public final void fetchMatchInfo(MutableLiveData<PeriInitMatchVo> mutableLiveData, MutableLiveData<Integer> mutableLiveData2) {
        PeriCallApi periCallApi;
        Intrinsics.e(mutableLiveData, "initMatchVo");
        Intrinsics.e(mutableLiveData2, "toastData");
        Retrofit retrofit = PeriRetrofitUtil.getRetrofit();
        if (!(retrofit == null || (periCallApi = retrofit.create(PeriCallApi.class)) == null)) {
            e_2<PeriBaseBean<PeriInitMatchVo>> initMatch = periCallApi.initMatch();
            if (initMatch != null) {
                e_2<PeriBaseBean<PeriInitMatchVo>> subscribeOn = initMatch.p(Schedulers.b());
                if (subscribeOn != null) {
                    e_2<PeriBaseBean<PeriInitMatchVo>> observeOn = subscribeOn.f(AndroidSchedulers.mainThread());
                    if (observeOn != null) {
                        e_2<PeriBaseBean<PeriInitMatchVo>> retry = observeOn.h(2L);
                        if (retry != null) {
                            // Each call subscribes a new observer. The LiveData arguments are
                            // passed in the order the observer's constructor expects: toast target
                            // first, then match info.
                            retry.a(new MatchInfoObserver(mutableLiveData2, mutableLiveData));
                        }
                    }
                }
            }
        }
    }
}
