/*
 * Supplies the initializer that BaseViewModel passes to LazyKt.lazy for intLiveData; invoke builds
 * a new empty MutableLiveData on each call.
 */
package app.common.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Int LiveData工厂
 */
public final class IntLiveDataFactory extends Lambda<MutableLiveData<Integer>>
    implements Function0<MutableLiveData<Integer>> {
    
    public static final IntLiveDataFactory instance = new IntLiveDataFactory();
    
    public IntLiveDataFactory() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }
    
    @Override
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData<>();
    }
}
