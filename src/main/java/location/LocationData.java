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

    // a: accuracy in metres.
    public float a() {
        return location.getAccuracy();
    }

    // b: altitude in metres.
    public double b() {
        return location.getAltitude();
    }

    // c: latitude.
    public double c() {
        return location.getLatitude();
    }

    // d: longitude.
    public double d() {
        return location.getLongitude();
    }

    // e: speed in m/s.
    public float e() {
        return location.getSpeed();
    }

    // f: the provider that made the fix.
    public String f() {
        return location.getProvider();
    }
}
