/*
 * Stand-in for Play services com.google.android.gms.location.LocationServices (the Play services app is not on these
 * machines): hands out the fused location client, which here reads the platform LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
