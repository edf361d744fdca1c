package app.home.match;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * This is the initializer for MatchViewModel.loadEndLive. It returns a new MutableLiveData that
 * holds no value yet.
 */
public final class LoadEndLiveDataFactory extends Lambda<MutableLiveData<Integer>> implements Function0<MutableLiveData<Integer>> {
    public static final LoadEndLiveDataFactory INSTANCE = new LoadEndLiveDataFactory();

    public LoadEndLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData();
    }
}
