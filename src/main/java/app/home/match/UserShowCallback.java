/*
 * Receives one paged user-list response and reports it through LiveData. A non-null list goes to
 * listData. A missing list on page one raises showNotData. Both completion and error dispose the
 * observer and post 1 to loadingData.
 */
package app.home.match;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.home.PeriUserShowResult;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.observers.DisposableObserver;

public final class UserShowCallback extends DisposableObserver<PeriBaseBean<PeriUserShowResult>> {
    public final MutableLiveData listData;
    public final int page;
    public final MutableLiveData showNotData;
    public final MutableLiveData loadingData;

    @Override
    public void onError( Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        this.dispose();
        this.loadingData.postValue(1);
    }

    @Override
    public void onNext( PeriBaseBean<PeriUserShowResult> t) {
        Intrinsics.checkNotNullParameter(t, "t");
        PeriUserShowResult result = t.getData();
        if (result != null) {
            // A response with null data posts nothing, and a missing list on any page after the
            // first is ignored as well.
            if (result.getUserShows() != null) {
                this.listData.postValue(result.getUserShows());
            } else if (this.page == 1) {
                this.showNotData.postValue(true);
            }
        }

    }

    @Override
    public void onComplete() {
        this.dispose();
        this.loadingData.postValue(1);
    }

    public UserShowCallback(MutableLiveData listData, int page, MutableLiveData showNotData, MutableLiveData loadingData) {
        super();
        this.listData = listData;
        this.page = page;
        this.showNotData = showNotData;
        this.loadingData = loadingData;
    }
}
