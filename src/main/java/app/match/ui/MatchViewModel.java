package app.match.ui;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.model.vcall.PeriInitMatchVo;

import app.common.viewmodel.BaseViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds the match screen's LiveData and repository. Each one is created on first access through
 * its lazy delegate.
 */
public final class MatchViewModel extends BaseViewModel {
    public final Lazy repository$delegate;
    public final Lazy matchInfoData$delegate;
    public final Lazy countdownData$delegate;
    public final Lazy toastData$delegate;

    public MatchViewModel() {
        Lazy repository$delegate2 = LazyKt.lazy(RepositoryFactory.INSTANCE);
        this.repository$delegate = repository$delegate2;
        Lazy matchInfoData$delegate2 = LazyKt.lazy(MatchInfoLiveDataFactory.INSTANCE);
        this.matchInfoData$delegate = matchInfoData$delegate2;
        Lazy countdownData$delegate2 = LazyKt.lazy(CountdownLiveDataFactory.INSTANCE);
        this.countdownData$delegate = countdownData$delegate2;
        Lazy toastData$delegate2 = LazyKt.lazy(ToastLiveDataFactory.INSTANCE);
        this.toastData$delegate = toastData$delegate2;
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
        // Fetch failures are posted to intLiveData, which the fragment shows as a toast, and not
        // to toastData, which the fragment treats as a reload trigger.
        getRepository().fetchMatchInfo(getMatchInfoData(), getIntLiveData());
    }
}
