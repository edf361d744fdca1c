/*
 * Returns a new, empty MutableLiveData of Integer on each call. MatchViewModel passes it to a
 * Kotlin lazy, so the countdown LiveData is created on first access.
 */
package app.match.ui;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CountdownLiveDataFactory extends Lambda<MutableLiveData<Integer>> implements Function0<MutableLiveData<Integer>> {
    public static final CountdownLiveDataFactory INSTANCE = new CountdownLiveDataFactory();

    public CountdownLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData<>();
    }
}
