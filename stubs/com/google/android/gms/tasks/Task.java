// Stand-in for Play services' Task (part of the Google Sign-In stand-in): an already finished result or failure.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A finished operation: it holds either its result or the exception it failed with.
 */
public class Task<TResult> {

    private final TResult result;
    private final Exception failure;

    protected Task(TResult result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /**
     * Returns the result, or throws the failure when it is of the given type.
     */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (failure == null) {
            return result;
        }
        if (exceptionType.isInstance(failure)) {
            throw exceptionType.cast(failure);
        }
        throw new IllegalStateException(failure);
    }

    /**
     * The listener runs on the main thread, after the caller returns.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
