package app.home.match;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.home.PeriUserShow;
import com.lorsalin.pusa.base.model.home.PeriUserShowResult;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriUserShowApi;

import h.b.e_2;

import java.util.List;

import k.a0.n_2;
import k.v.c.i_2;

import q.u;

public final class UserShowRepository {


    public final void fetchUserShows(final String region, final int page, final MutableLiveData<Integer> loadingData, final MutableLiveData<List<PeriUserShow>> listData, final MutableLiveData<Boolean> showNotData) {
        i_2.e(region, "region");
        i_2.e(loadingData, "loadingData");
        i_2.e(listData, "listData");
        i_2.e(showNotData, "showNotData");
        u retrofit = PeriRetrofitUtil.getRetrofit();
        e_2<PeriBaseBean<PeriUserShowResult>> observable;
        if (retrofit != null) {
            PeriUserShowApi userShowApi = retrofit.b(PeriUserShowApi.class);
            if (userShowApi != null) {
                observable = userShowApi.getAnchors(n_2.y(region, "id", false, 2, (Object)null) ? "id" : region, page, 20);
                if (observable != null) {
                    observable = observable.p(h.b.q.a.b());
                    if (observable != null) {
                        observable = observable.f(h.b.j.b.a.a());
                        if (observable != null) {
                            observable = observable.h(2L);
                            if (observable != null) {
                                observable.a(new UserShowCallback(listData, page, showNotData, loadingData));
                            }
                        }
                    }
                }
            }
        }

    }
}
