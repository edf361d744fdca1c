/*
 * Supplies the initializer that BaseViewModel passes to LazyKt.lazy for stringLiveData; invoke
 * builds a new empty MutableLiveData on each call.
 */
package app.common.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * String LiveData工厂
 */
public final class StringLiveDataFactory extends Lambda<MutableLiveData<String>>
    implements Function0<MutableLiveData<String>> {
    
    public static final StringLiveDataFactory instance = new StringLiveDataFactory();
    
    public StringLiveDataFactory() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }
    
    @Override
    public final MutableLiveData<String> invoke() {
        return new MutableLiveData<>();
    }
}
