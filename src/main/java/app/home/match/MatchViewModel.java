/*
 * Holds the match screen's search state: four lazily created holders supply the repository and
 * three MutableLiveData channels, and search forwards a region and page number to the repository
 * together with those channels. Each getter forces its Lazy, so each object is built on first
 * access and reused afterwards.
 */
package app.home.match;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.model.home.PeriUserShow;

import java.util.List;

import app.common.viewmodel.BaseViewModel;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class MatchViewModel extends BaseViewModel {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build one instance
     * per field.
     */
    public final Lazy loadEndLive = LazyKt.lazy(LoadEndLiveDataFactory.INSTANCE);
    public final Lazy mockCallLive = LazyKt.lazy(MockCallLiveDataFactory.INSTANCE);
    public final Lazy repository = LazyKt.lazy(MatchRepositoryFactory.INSTANCE);
    public final Lazy usersLive = LazyKt.lazy(UsersLiveDataFactory.INSTANCE);

    public final MutableLiveData<List<PeriUserShow>> getUsers() {
        return (MutableLiveData<List<PeriUserShow>>) this.usersLive.getValue();
    }

    public final MutableLiveData<Boolean> getMockCallTrigger() {
        return (MutableLiveData<Boolean>) this.mockCallLive.getValue();
    }

    public final MutableLiveData<Integer> getLoadEnd() {
        return (MutableLiveData<Integer>) this.loadEndLive.getValue();
    }

    public final UserShowRepository getRepository() {
        return (UserShowRepository) this.repository.getValue();
    }

    /**
     * The region must not be null. The repository receives the load-end and users LiveData and posts
     * its results into them.
     */
    public final void search(String region, int pageNumber) {
        Intrinsics.checkNotNullParameter(region, "region");
        // The getters run before the call, so every LiveData the repository receives already
        // exists.
        getRepository().fetchUserShows(region, pageNumber, getLoadEnd(), getUsers(), getBoolLiveData());
    }
}
