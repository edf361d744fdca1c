/*
 * Supplies the initializer that BaseViewModel passes to LazyKt.lazy for boolLiveData; invoke
 * builds a new empty MutableLiveData on each call.
 */
package app.common.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Bool LiveData工厂
 */
public final class BoolLiveDataFactory extends Lambda<MutableLiveData<Boolean>>
    implements Function0<MutableLiveData<Boolean>> {
    
    public static final BoolLiveDataFactory instance = new BoolLiveDataFactory();
    
    public BoolLiveDataFactory() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }
    
    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
