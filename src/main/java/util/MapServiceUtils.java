/*
 * Checks the location and map prerequisites and opens the system location settings. Both location
 * checks use the LocationManager system service: isLocationEnabled asks whether location is on at
 * all, and isGpsProviderEnabled asks only about the GPS provider.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Location switches and the choice of map.
 */
public class MapServiceUtils {

    public static boolean isLocationEnabled(Context context) {
        return LocationManagerCompat.isLocationEnabled(locationManager(context));
    }

    // Whether the Google map can be shown.
    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Any status other than SUCCESS, such as services missing or needing an update, counts as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isGpsProviderEnabled(Context context) {
        return locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    // For a result.
    public static void openLocationSettings(Activity activity, int requestCode) {
        // The request code comes back in the activity's onActivityResult when the settings screen
        // closes.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
