/*
 * Bridges the internal zzas map-ready callback to a public OnMapReadyCallback, wrapping the
 * delivered IGoogleMapDelegate in a new GoogleMap. The zzae owner argument is not stored.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;

final class zzad extends com.google.android.gms.maps.internal.zzas {
    final OnMapReadyCallback zza;

    public zzad(zzae owner, OnMapReadyCallback callback) {
        this.zza = callback;
    }

    @Override
    public final void zzb(IGoogleMapDelegate iGoogleMapDelegate) {
        GoogleMap googleMap = new GoogleMap(iGoogleMapDelegate);
        this.zza.onMapReady(googleMap);
    }
}
