/*
 * Stand-in for Play services com.google.android.gms.tasks.OnSuccessListener (the Play services app is not on
 * these machines): told the result of a task that succeeded.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
