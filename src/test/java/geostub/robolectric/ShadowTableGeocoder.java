/*
 * Stands in for the Geocoder's backend under Robolectric: a shadow of android.location.Geocoder that answers from
 * geostub.PlaceTable. Robolectric-only (test class path): use it with @Config(shadows = ShadowTableGeocoder.class).
 * Robolectric's own ShadowGeocoder keeps a fixed list per Geocoder object, which cannot serve the app's
 * new Geocoder(...) per lookup.
 */
package geostub.robolectric;

import android.location.Address;
import android.location.Geocoder;

import geostub.PlaceTable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowTableGeocoder {

    private final Locale locale = Locale.getDefault();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return PlaceTable.fromLocation(latitude, longitude, maxResults, locale);
    }

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(PlaceTable.fromLocation(latitude, longitude, maxResults, locale));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return PlaceTable.fromLocationName(locationName, maxResults, locale);
    }

    @Implementation
    protected void getFromLocationName(String locationName, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(PlaceTable.fromLocationName(locationName, maxResults, locale));
    }
}
