/*
 * Turns a Location sent in an intent into address fields and returns them through the
 * ResultReceiver that came in the same intent. As an IntentService, it runs onHandleIntent on a
 * worker thread and handles one intent at a time.
 */
package com.talnemex.calendar.planagenda.taskmanager.SERVICE;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import app.util.AppUtils;

public class AddressIntentService extends IntentService {
    public ResultReceiver resultReceiver;

    public AddressIntentService() {
        super("FetchAddressIntentServices");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The receiver is read before the location check, so a request without a location
            // returns silently with no reply.
            this.resultReceiver = intent.getParcelableExtra("com.example.currentaddress.RECEVIER");
            Location location = intent.getParcelableExtra("com.example.currentaddress.LOCATION_DATA_EXTRA");
            if (location == null) {
                return;
            }
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses;
            try {
                // Asks for at most one result, and any exception from the geocoder is logged and
                // handled as if no address were found.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
            catch (Exception e) {
                AppUtils.log("AddressIntentService", "Error in getting address for the location");
                addresses = null;
            }
            // On success the receiver gets result code 1 and six string entries, any of which may
            // be null when the geocoder lacks that field. On failure nothing is sent to the
            // receiver and only the toast below is shown.
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                String addressLine = addresses.get(0).getAddressLine(0);
                String postalCode = address.getPostalCode();
                String countryName = address.getCountryName();
                String adminArea = address.getAdminArea();
                String subAdminArea = address.getSubAdminArea();
                String locality = address.getLocality();
                Bundle bundle = new Bundle();
                bundle.putString("com.example.currentaddress.ADDRESS", addressLine);
                bundle.putString("com.example.currentaddress.LOCAITY", locality);
                bundle.putString("com.example.currentaddress.DISTRICT", subAdminArea);
                bundle.putString("com.example.currentaddress.STATE", adminArea);
                bundle.putString("com.example.currentaddress.COUNTRY", countryName);
                bundle.putString("com.example.currentaddress.POST_CODE", postalCode);
                this.resultReceiver.send(1, bundle);
                return;
            }
            // The worker thread has no looper, so the toast is shown on the main thread
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(this, "No address found for the location", Toast.LENGTH_SHORT).show());
        }
    }
}
