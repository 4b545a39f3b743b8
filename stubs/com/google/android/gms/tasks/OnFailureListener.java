/*
 * Stand-in for Play services com.google.android.gms.tasks.OnFailureListener: told the exception of a task that failed.
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
