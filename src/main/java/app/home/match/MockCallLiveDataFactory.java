package app.home.match;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * This is the initializer for MatchViewModel.mockCallLive. It returns a new MutableLiveData that holds
 * no value yet.
 */
public final class MockCallLiveDataFactory extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    public static final MockCallLiveDataFactory INSTANCE = new MockCallLiveDataFactory();

    public MockCallLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData();
    }
}
