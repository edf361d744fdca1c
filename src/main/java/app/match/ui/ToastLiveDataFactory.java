/*
 * Returns a new, empty MutableLiveData of Integer on each call; MatchViewModel creates it lazily
 * as toastData, which the fragment uses to trigger reloads.
 */
package app.match.ui;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ToastLiveDataFactory extends Lambda<MutableLiveData<Integer>> implements Function0<MutableLiveData<Integer>> {
    public static final ToastLiveDataFactory INSTANCE = new ToastLiveDataFactory();

    public ToastLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData<>();
    }
}
