// Stand-in for Play services' OnCompleteListener (part of the Google Sign-In stand-in).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
