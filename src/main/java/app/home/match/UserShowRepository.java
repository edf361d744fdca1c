/*
 * Fetches one page of user cards from the remote API and hands the outcome to UserShowCallback,
 * which writes into the caller's LiveData holders. The request runs on an IO thread and is
 * delivered on the main thread. After an error it is resubscribed up to two more times before the
 * callback sees the error. If any step in building the chain returns null, the request is skipped
 * and no LiveData changes.
 */
package app.home.match;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.home.PeriUserShow;
import com.lorsalin.pusa.base.model.home.PeriUserShowResult;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriUserShowApi;

import io.reactivex.Observable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.Retrofit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class UserShowRepository {


    public final void fetchUserShows(final String region, final int page, final MutableLiveData<Integer> loadingData, final MutableLiveData<List<PeriUserShow>> listData, final MutableLiveData<Boolean> showNotData) {
        Intrinsics.checkNotNullParameter(region, "region");
        Intrinsics.checkNotNullParameter(loadingData, "loadingData");
        Intrinsics.checkNotNullParameter(listData, "listData");
        Intrinsics.checkNotNullParameter(showNotData, "showNotData");
        Retrofit retrofit = PeriRetrofitUtil.getRetrofit();
        Observable<PeriBaseBean<PeriUserShowResult>> observable;
        if (retrofit != null) {
            PeriUserShowApi userShowApi = retrofit.create(PeriUserShowApi.class);
            if (userShowApi != null) {
                // Any region starting with "id", such as "idi" or "idm", is sent as "id", so both
                // query the same server region. The page size is fixed at 20, which matches the
                // fragment's hasMore test of list.size() >= 20.
                observable = userShowApi.getAnchors(StringsKt.startsWith(region, "id", false) ? "id" : region, page, 20);
                if (observable != null) {
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null) {
                            observable = observable.retry(2L);
                            if (observable != null) {
                                observable.subscribe(new UserShowCallback(listData, page, showNotData, loadingData));
                            }
                        }
                    }
                }
            }
        }

    }
}
