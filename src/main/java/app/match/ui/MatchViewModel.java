/*
 * Holds the match screen's LiveData and repository. Each is created by its factory on first
 * access, so every getter returns the same instance for the life of the view model. loadMatchInfo
 * sends match info into matchInfoData and errors into getIntLiveData from BaseViewModel. toastData
 * is not passed along; the fragment uses it only as a reload trigger.
 */
package app.match.ui;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.model.vcall.PeriInitMatchVo;

import app.common.viewmodel.BaseViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MatchViewModel extends BaseViewModel {
    public final Lazy repository$delegate;
    public final Lazy matchInfoData$delegate;
    public final Lazy countdownData$delegate;
    public final Lazy toastData$delegate;

    public MatchViewModel() {
        this.repository$delegate = LazyKt.lazy(RepositoryFactory.INSTANCE);
        this.matchInfoData$delegate = LazyKt.lazy(MatchInfoLiveDataFactory.INSTANCE);
        this.countdownData$delegate = LazyKt.lazy(CountdownLiveDataFactory.INSTANCE);
        this.toastData$delegate = LazyKt.lazy(ToastLiveDataFactory.INSTANCE);
    }

    public final MutableLiveData<PeriInitMatchVo> getMatchInfoData() {
        return (MutableLiveData) this.matchInfoData$delegate.getValue();
    }

    public final MutableLiveData<Integer> getToastData() {
        return (MutableLiveData) this.toastData$delegate.getValue();
    }

    public final MatchRepository getRepository() {
        return (MatchRepository) this.repository$delegate.getValue();
    }

    public final MutableLiveData<Integer> getCountdownData() {
        return (MutableLiveData) this.countdownData$delegate.getValue();
    }

    public final void loadMatchInfo() {
        // Errors go to getIntLiveData, the LiveData the fragment shows as toasts, and not to
        // getToastData.
        getRepository().fetchMatchInfo(getMatchInfoData(), getIntLiveData());
    }
}
