package app.match.ui;

import androidx.lifecycle.MutableLiveData;

import k.v.b.Function0;
import k.v.c.Lambda;

/**
 * Creates an empty LiveData that the fragment uses only as a reload trigger.
 */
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
