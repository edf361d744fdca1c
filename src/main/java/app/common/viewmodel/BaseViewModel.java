/*
 * Gives each subclass ViewModel five MutableLiveData holders, each created the first time its Lazy
 * is read, using the shared instance of the matching factory. Kotlin's LazyKt.lazy(initializer) is
 * synchronized by default, so the first getValue creates the holder once and every later read
 * returns that same object. Final getters exist for the bool, int and string holders.
 */
package app.common.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * ViewModel基类
 * 提供常用的LiveData实例
 */
public abstract class BaseViewModel extends ViewModel {
    
    public final Lazy<MutableLiveData<String>> stringLiveData =
            LazyKt.lazy(StringLiveDataFactory.instance);
    public final Lazy<MutableLiveData<Integer>> intLiveData =
            LazyKt.lazy(IntLiveDataFactory.instance);
    public final Lazy<MutableLiveData<Boolean>> boolLiveData =
            LazyKt.lazy(BoolLiveDataFactory.instance);
    /**
     * flagLiveData and loadingLiveData have no getter here; callers reach them through the public
     * Lazy field's getValue().
     */
    public final Lazy<MutableLiveData<Boolean>> flagLiveData =
            LazyKt.lazy(FlagLiveDataFactory.instance);
    public final Lazy<MutableLiveData<Boolean>> loadingLiveData =
            LazyKt.lazy(LoadingLiveDataFactory.instance);
    
    /**
     * 获取布尔类型LiveData
     */
    public final MutableLiveData<Boolean> getBoolLiveData() {
        return boolLiveData.getValue();
    }
    
    /**
     * 获取整型LiveData
     */
    public final MutableLiveData<Integer> getIntLiveData() {
        return intLiveData.getValue();
    }
    
    /**
     * 获取字符串LiveData
     */
    public final MutableLiveData<String> getStringLiveData() {
        return stringLiveData.getValue();
    }
}
