package com.lorsalin.pusa.base.rx;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one request: onNext goes to onResult, onError to onFailure.
 */
public abstract class ResultObserver<T> extends DisposableObserver<T> {
    public abstract void onResult(T t);

    public abstract void onFailure(Throwable e);

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }
}
