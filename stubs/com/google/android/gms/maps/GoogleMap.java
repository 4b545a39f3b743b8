/*
 * Stand-in for Play services com.google.android.gms.maps.GoogleMap (the Play services app is not on these machines).
 * Keeps its markers, camera (target and zoom), style and click listeners; the fragment's MapSurface draws them and
 * turns taps into map clicks, or POI clicks when a tap lands on one of geostub.PlaceTable's places.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnPoiClickListener {
        void onPoiClick(PointOfInterest poi);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final MapSurface surface;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2f;
    private MapStyleOptions style;
    private OnMapClickListener mapClickListener;
    private OnPoiClickListener poiClickListener;

    GoogleMap(MapSurface surface) {
        this.surface = surface;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        redraw();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        redraw();
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = Math.max(2f, Math.min(21f, update.zoom));
        }
        redraw();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget, cameraZoom);
    }

    /** Applies a style; false when the JSON is not a style array (the style then stays as it was). */
    public boolean setMapStyle(MapStyleOptions options) {
        if (options == null) {
            style = null;
            redraw();
            return true;
        }
        try {
            new JSONArray(options.getJson());
        } catch (JSONException e) {
            return false;
        }
        style = options;
        redraw();
        return true;
    }

    public MapStyleOptions getMapStyle() {
        return style;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnPoiClickListener(OnPoiClickListener listener) {
        poiClickListener = listener;
    }

    /** A tap on the map: a POI click when it hits a place and a POI listener is set, else a map click. */
    void onTap(LatLng at, PointOfInterest poi) {
        if (poi != null && poiClickListener != null) {
            poiClickListener.onPoiClick(poi);
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(at);
        }
    }

    private void redraw() {
        if (surface != null) {
            surface.invalidate();
        }
    }
}
