/*
 * Registers a broadcast receiver through Context, choosing the flag-taking registerReceiver
 * overload only when zan.zaa() returns true.
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import d0.h_2;

public final class zao extends h_2 {
    @Deprecated
    @ResultIgnorabilityUnspecified
    public static Intent zaa(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        int i;
        if (!zan.zaa()) {
            return context.registerReceiver(broadcastReceiver, intentFilter);
        }
        // zan.zaa() is evaluated again here; since the guard above already needed it to be true, i
        // becomes 2, and 0 only if the second call disagrees.
        if (true != zan.zaa()) {
            i = 0;
        } else {
            i = 2;
        }
        return context.registerReceiver(broadcastReceiver, intentFilter, i);
    }
}
