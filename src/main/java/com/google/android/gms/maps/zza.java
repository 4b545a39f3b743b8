/*
 * Adapts the internal zzau marker-click callback to a public OnMarkerClickListener. Each zzah
 * delegate is wrapped in a new Marker, and the listener's boolean is returned.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

final class zza extends com.google.android.gms.maps.internal.zzau {
    final GoogleMap.OnMarkerClickListener zza;

    public zza(GoogleMap googleMap, GoogleMap.OnMarkerClickListener listener) {
        this.zza = listener;
    }

    @Override
    public final boolean zzb(com.google.android.gms.internal.maps.zzah markerDelegate) {
        Marker marker = new Marker(markerDelegate);
        return this.zza.onMarkerClick(marker);
    }
}
