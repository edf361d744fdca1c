package app.home.match;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * This is the initializer for MatchViewModel.flagLive. It returns a new MutableLiveData that holds
 * no value yet.
 */
public final class FlagLiveDataFactory extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    public static final FlagLiveDataFactory INSTANCE = new FlagLiveDataFactory();

    public FlagLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData();
    }
}
