/*
 * Stands in for the Geocoder's backend (a network service that is not on these machines): a small table of places
 * that answers forward lookups (place text -> addresses) and reverse lookups (coordinates -> nearest place). The
 * Robolectric shadow geostub.robolectric.ShadowTableGeocoder (src/test/java) routes android.location.Geocoder to it;
 * the map stand-in shows the same places as points of interest.
 */
package geostub;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PlaceTable {

    /** Reverse lookups answer only with a place nearer than this. */
    public static final double MAX_DISTANCE_KM = 100.0;

    public static final class Place {
        public final String name;
        public final String addressLine;
        public final String locality;
        public final String subAdminArea;
        public final String adminArea;
        public final String countryName;
        public final String countryCode;
        public final String postalCode;
        public final double latitude;
        public final double longitude;

        Place(String name, String addressLine, String locality, String subAdminArea, String adminArea,
              String countryName, String countryCode, String postalCode, double latitude, double longitude) {
            this.name = name;
            this.addressLine = addressLine;
            this.locality = locality;
            this.subAdminArea = subAdminArea;
            this.adminArea = adminArea;
            this.countryName = countryName;
            this.countryCode = countryCode;
            this.postalCode = postalCode;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public Address toAddress(Locale locale) {
            Address address = new Address(locale);
            address.setFeatureName(name);
            address.setAddressLine(0, addressLine);
            address.setLocality(locality);
            address.setSubAdminArea(subAdminArea);
            address.setAdminArea(adminArea);
            address.setCountryName(countryName);
            address.setCountryCode(countryCode);
            address.setPostalCode(postalCode);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return address;
        }
    }

    public static final List<Place> PLACES = new ArrayList<>();

    static {
        PLACES.add(new Place("India Gate", "India Gate, Kartavya Path, New Delhi, Delhi 110001, India", "New Delhi", "New Delhi", "Delhi", "India", "IN", "110001", 28.6129, 77.2295));
        PLACES.add(new Place("Connaught Place", "Connaught Place, New Delhi, Delhi 110001, India", "New Delhi", "New Delhi", "Delhi", "India", "IN", "110001", 28.6315, 77.2167));
        PLACES.add(new Place("Gateway of India", "Apollo Bandar, Colaba, Mumbai, Maharashtra 400001, India", "Mumbai", "Mumbai City", "Maharashtra", "India", "IN", "400001", 18.9220, 72.8347));
        PLACES.add(new Place("Marine Drive", "Marine Drive, Churchgate, Mumbai, Maharashtra 400020, India", "Mumbai", "Mumbai City", "Maharashtra", "India", "IN", "400020", 18.9432, 72.8231));
        PLACES.add(new Place("MG Road", "Mahatma Gandhi Road, Shanthala Nagar, Bengaluru, Karnataka 560001, India", "Bengaluru", "Bangalore Urban", "Karnataka", "India", "IN", "560001", 12.9756, 77.6050));
        PLACES.add(new Place("Charminar", "Charminar, Char Kaman, Hyderabad, Telangana 500002, India", "Hyderabad", "Hyderabad", "Telangana", "India", "IN", "500002", 17.3616, 78.4747));
        PLACES.add(new Place("Howrah Bridge", "Howrah Bridge, Howrah, Kolkata, West Bengal 711101, India", "Kolkata", "Howrah", "West Bengal", "India", "IN", "711101", 22.5851, 88.3468));
        PLACES.add(new Place("Marina Beach", "Marina Beach, Triplicane, Chennai, Tamil Nadu 600005, India", "Chennai", "Chennai", "Tamil Nadu", "India", "IN", "600005", 13.0500, 80.2824));
        PLACES.add(new Place("Big Ben", "Westminster, London SW1A 0AA, United Kingdom", "London", "Greater London", "England", "United Kingdom", "GB", "SW1A 0AA", 51.5007, -0.1246));
        PLACES.add(new Place("Eiffel Tower", "Champ de Mars, 5 Av. Anatole France, 75007 Paris, France", "Paris", "Paris", "Ile-de-France", "France", "FR", "75007", 48.8584, 2.2945));
        PLACES.add(new Place("Times Square", "Times Square, Manhattan, New York, NY 10036, United States", "New York", "New York County", "New York", "United States", "US", "10036", 40.7580, -73.9855));
        PLACES.add(new Place("Golden Gate Bridge", "Golden Gate Bridge, San Francisco, CA 94129, United States", "San Francisco", "San Francisco County", "California", "United States", "US", "94129", 37.8199, -122.4783));
    }

    private PlaceTable() {
    }

    /** Great-circle distance in kilometres. */
    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Places within MAX_DISTANCE_KM of the point, nearest first, at most maxResults. */
    public static List<Address> fromLocation(double latitude, double longitude, int maxResults, Locale locale) {
        List<Place> near = new ArrayList<>();
        for (Place place : PLACES) {
            if (distanceKm(latitude, longitude, place.latitude, place.longitude) <= MAX_DISTANCE_KM) {
                near.add(place);
            }
        }
        near.sort((a, b) -> Double.compare(distanceKm(latitude, longitude, a.latitude, a.longitude),
                distanceKm(latitude, longitude, b.latitude, b.longitude)));
        List<Address> result = new ArrayList<>();
        for (int i = 0; i < near.size() && i < maxResults; i++) {
            result.add(near.get(i).toAddress(locale));
        }
        return result;
    }

    /**
     * Places whose name or address mentions parts of the text (split at commas), best match first, at most
     * maxResults. A place matches when at least one part is found in its name, address line or locality.
     */
    public static List<Address> fromLocationName(String text, int maxResults, Locale locale) {
        List<Place> hits = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        if (text != null) {
            String[] parts = text.toLowerCase(Locale.ROOT).split(",");
            for (Place place : PLACES) {
                String haystack = (place.name + ", " + place.addressLine + ", " + place.locality).toLowerCase(Locale.ROOT);
                int score = 0;
                for (String part : parts) {
                    String needle = part.trim();
                    if (!needle.isEmpty() && haystack.contains(needle)) {
                        score += place.name.toLowerCase(Locale.ROOT).contains(needle) ? 2 : 1;
                    }
                }
                if (score > 0) {
                    int at = 0;
                    while (at < scores.size() && scores.get(at) >= score) {
                        at++;
                    }
                    hits.add(at, place);
                    scores.add(at, score);
                }
            }
        }
        List<Address> result = new ArrayList<>();
        for (int i = 0; i < hits.size() && i < maxResults; i++) {
            result.add(hits.get(i).toAddress(locale));
        }
        return result;
    }
}
