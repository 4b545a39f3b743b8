/*
 * Turns taps on the map and on points of interest into the chosen location. Each tap clears the
 * map, drops one marker, zooms to level 12, stores the point in the activity's selectedLatLng and
 * asks the activity to show its address. The point-of-interest marker is titled with the place
 * name; a plain map tap leaves it untitled.
 */
package app.ui;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LocationActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;

public final class LocationMapListener implements GoogleMap.OnPoiClickListener, GoogleMap.OnMapClickListener {
    public final LocationActivity activity;
    public final GoogleMap map;

    public LocationMapListener(LocationActivity activity, GoogleMap map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        map.clear();
        // Stored before showAddress, so the activity's state and the shown address refer to the
        // same point.
        activity.selectedLatLng = latLng;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        map.addMarker(markerOptions);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        activity.showAddress(latLng.latitude, latLng.longitude);
    }

    @Override
    public final void onPoiClick(PointOfInterest poi) {
        map.clear();
        map.addMarker(new MarkerOptions().position(poi.latLng).title(poi.name));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(poi.latLng, 12));
        activity.selectedLatLng = poi.latLng;
        activity.showAddress(activity.selectedLatLng.latitude, activity.selectedLatLng.longitude);
    }
}
