/*
 * Stand-in for Play services com.google.android.gms.tasks.Task: the result of an asynchronous call. Listeners run on
 * the main thread once the task has completed (at once, posted, when it already has).
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (complete) {
            if (exception == null) {
                postSuccess(listener, result);
            }
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (complete) {
            if (exception != null) {
                postFailure(listener, exception);
            }
        } else {
            failureListeners.add(listener);
        }
        return this;
    }

    synchronized void complete(TResult value, Exception error) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        result = value;
        exception = error;
        if (error == null) {
            for (OnSuccessListener<? super TResult> listener : successListeners) {
                postSuccess(listener, value);
            }
        } else {
            for (OnFailureListener listener : failureListeners) {
                postFailure(listener, error);
            }
        }
        successListeners.clear();
        failureListeners.clear();
    }

    private void postSuccess(final OnSuccessListener<? super TResult> listener, final TResult value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(value);
            }
        });
    }

    private void postFailure(final OnFailureListener listener, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(error);
            }
        });
    }
}
