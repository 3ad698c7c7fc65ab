package util;

import android.location.Location;

public class DistanceUtils {

    // Metres between two points of fixes from the given provider.
    public static double distanceBetween(String provider, double lat1, double lon1, double lat2, double lon2) {
        Location from = new Location(provider);
        from.setLatitude(lat1);
        from.setLongitude(lon1);
        Location to = new Location(provider);
        to.setLatitude(lat2);
        to.setLongitude(lon2);
        return from.distanceTo(to);
    }
}
