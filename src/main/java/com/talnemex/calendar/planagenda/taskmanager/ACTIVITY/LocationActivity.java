/*
 * Lets the user pick a place on a map and shows its locality and first address line. onCreate only
 * wires views and asks the map fragment for its map. The real work happens in onMapReady, which
 * creates the Geocoder, styles the map for a light or dark theme, then either marks the location
 * passed in the intent or fetches the device's last known location. showAddressFor needs that
 * Geocoder, so it may only run after onMapReady. An answer to permission request 50 recreates the
 * activity, which runs the whole sequence again.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import androidx.core.content.ContextCompat;
import app.ui.BaseActivity;
import app.ui.LocationClickListener;
import app.ui.LocationMapListener;

import listener.LastLocationListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import app.util.AppUtils;

public class LocationActivity extends BaseActivity implements OnMapReadyCallback, LocationListener {

    public TextView titleView, addressText, completeAddressView;
    public LatLng selectedLatLng;
    public ImageView currentLocationButton, sendLocationButton;
    public GoogleMap map;
    public Geocoder geocoder;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        int surfaceColor = typedValue.data;
        getWindow().setStatusBarColor(surfaceColor);
        setContentView(R.layout.activity_location);
        currentLocationButton = findViewById(R.id.currentLocation);
        LinearLayout locationLayout = findViewById(R.id.locationLayout);
        sendLocationButton = findViewById(R.id.sendLocation);
        titleView = findViewById(R.id.locationTitle);
        addressText = findViewById(R.id.locationAddress);
        completeAddressView = findViewById(R.id.addCompleteAddress);

        // The optional "location" extra is a LatLng. When it is absent, location stays null and
        // onMapReady falls back to the device position.
        if (getIntent() != null) {
            selectedLatLng = getIntent().getParcelableExtra("location");
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        if (mapFragment != null) {
            // getMapAsync later calls onMapReady on this activity. If the fragment is not found,
            // no geocoder, map listeners or current-location button listener are ever set up.
            mapFragment.getMapAsync(this);
        }
        sendLocationButton.setOnClickListener(new LocationClickListener(this, 1));
        completeAddressView.setOnClickListener(new LocationClickListener(this, 2));
    }

    /**
     * Reverse-geocodes one coordinate pair, asking for at most one result. The first result's
     * locality becomes the title and its first address line the detail text. With no results both
     * views keep their earlier text; on an IOException both are cleared.
     */
    public final void showAddress(double latitude, double longitude) {
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                String fullAddress = address.getAddressLine(0);
                titleView.setText(address.getLocality());
                addressText.setText(fullAddress);
            }
        } catch (IOException e) {
            e.getStackTrace();
            titleView.setText(null);
            addressText.setText(null);
        }
    }

    public final void requestCurrentLocation() {
        // A permission request is made only when neither fine nor coarse location is granted, so
        // either grant alone is enough to read the last known location.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 50);
        } else {
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            // The last known location arrives asynchronously and goes to LastLocationListener with
            // index 1; nothing is drawn in this method.
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new LastLocationListener(this, 1));
        }
    }

    @Override
    public final void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            TypedValue isLightValue = new TypedValue();
            // resolveRefs is false, so data holds the attribute's raw value, and any non-zero
            // value counts as light.
            getTheme().resolveAttribute(R.attr.isLight, isLightValue, false);
            boolean isLight = isLightValue.data != 0;

            boolean success;
            if (isLight) {
                success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_light));
            } else {
                success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_dark));
            }

            // setMapStyle returns false when the style JSON cannot be parsed. A missing raw
            // resource throws instead and is caught below. In both cases the custom style is not
            // applied.
            AppUtils.log("LocationActivity", success ? "Style parsing Success." : "Style parsing failed.");
        } catch (Resources.NotFoundException e) {
            AppUtils.log("LocationActivity", "Can't find style. Error: ");
        }
        if (selectedLatLng == null) {
            requestCurrentLocation();
        } else {
            // Clearing first leaves exactly one marker, at the passed location, with the camera
            // centered on it at zoom 12.
            map.clear();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(selectedLatLng);
            map.addMarker(markerOptions);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, 12));
            showAddress(selectedLatLng.latitude, selectedLatLng.longitude);
        }
        // Separate LocationMapListener instances handle POI taps and plain map taps. The
        // current-location button is wired only here, so taps before the map is ready do nothing.
        map.setOnPoiClickListener(new LocationMapListener(this, map));
        map.setOnMapClickListener(new LocationMapListener(this, map));
        currentLocationButton.setOnClickListener(new LocationClickListener(this, 0));
    }

    @Override
    public final void onLocationChanged(@NonNull Location location) {


    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for request 50 recreates the activity, so onCreate and onMapReady run again and
        // retry the current-location lookup; a refusal leaves the screen as it is.
        if (requestCode == 50 && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            recreate();
        }
    }
}
