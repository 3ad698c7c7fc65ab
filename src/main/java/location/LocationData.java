package location;

import android.location.Location;

/**
 * One location fix as the workout screen reads it.
 */
public class LocationData {
    private final Location location;

    public LocationData(Location location) {
        this.location = location;
    }

    // In metres.
    public float getAccuracy() {
        return location.getAccuracy();
    }

    // In metres.
    public double getAltitude() {
        return location.getAltitude();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    // In m/s.
    public float getSpeed() {
        return location.getSpeed();
    }

    // The provider that made the fix.
    public String getProvider() {
        return location.getProvider();
    }
}
