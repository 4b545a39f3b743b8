package listener;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LocationActivity;

/**
 * Receives the device's last known location for LocationActivity (kind 1): marks it on the map, zooms the
 * camera to it and shows its address. A null location (no fix yet) leaves the map as it is.
 */
public final class LastLocationListener implements OnSuccessListener<Location> {
    public final int kind;
    public final LocationActivity activity;

    public LastLocationListener(LocationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Location location) {
        switch (kind) {
            case 1:
                if (location != null) {
                    activity.selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    activity.map.clear();
                    activity.map.addMarker(new MarkerOptions().position(activity.selectedLatLng));
                    activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.selectedLatLng, 12));
                    activity.showAddress(location.getLatitude(), location.getLongitude());
                }
                break;
        }
    }
}
