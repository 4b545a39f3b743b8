/*
 * Fluent builder that forwards extras and class-keyed bundles to one internal zzeh and holds a
 * query string. Each setter returns this for chaining, and the static zza and zzf let other code
 * read both back.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzeh;
import com.google.android.gms.ads.mediation.NetworkExtras;

public final class zzb {
    private final zzeh zza = new zzeh();
    private String zzb;

    public final zzb zzb(Class cls, Bundle bundle) {
        this.zza.zzo(cls, bundle);
        return this;
    }

    public final zzb zzc(NetworkExtras extras) {
        this.zza.zzs(extras);
        return this;
    }

    public final zzb zzd(Class cls, Bundle bundle) {
        this.zza.zzr(cls, bundle);
        return this;
    }

    public final zzb zze(String query) {
        this.zzb = query;
        return this;
    }

    public static zzeh zza(zzb builder) {
        return builder.zza;
    }

    public static String zzf(zzb builder) {
        return builder.zzb;
    }
}
