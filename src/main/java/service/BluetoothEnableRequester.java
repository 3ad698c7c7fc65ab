/*
 * Posts and removes the workout notifications on one "workout" channel. showWorkoutRunning posts
 * an ongoing notification that names the training type. showHeartRateAlert posts a high-priority,
 * auto-cancelling alert with the threshold. Both go through notify, which creates the channel on
 * Android O and later and sets the shared small icon. Fixed ids keep at most one of each: showing
 * again replaces it, and cancelWorkoutRunning removes the running one by its id.
 */
package service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dravelio.ring.health.workout.WorkOutTrainingType;
import com.dravelio.ring.miunda.R;

/**
 * The workout's notifications: one while a workout runs, one for a heart-rate alert.
 */
public class BluetoothEnableRequester {
    private static final String CHANNEL = "workout";
    /**
     * Two distinct fixed ids, so the running notice and the alert never replace each other.
     */
    private static final int WORKOUT_ID = 8001;
    private static final int ALERT_ID = 8002;

    // Shows that a workout of the given type is running.
    public static void showWorkoutRunning(Context context, int trainingType) {
        notify(context, WORKOUT_ID, new NotificationCompat.Builder(context, CHANNEL).setOngoing(true)
                .setContentTitle(context.getString(R.string.workout_running))
                .setContentText(WorkOutTrainingType.getName(context, trainingType)));
    }

    // The workout has ended, so its notification goes.
    public static void cancelWorkoutRunning(Context context) {
        // Cancelling needs no channel, so it skips notify.
        manager(context).cancel(WORKOUT_ID);
    }

    // Alerts that the heart rate reached the given threshold.
    public static void showHeartRateAlert(Context context, int alertHr) {
        // alertHr fills the format argument of the alert's content string.
        notify(context, ALERT_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setContentTitle(context.getString(R.string.heart_rate_alert_title))
                .setContentText(context.getString(R.string.heart_rate_alert_content, alertHr))
                .setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true));
    }

    private static void notify(Context context, int id, NotificationCompat.Builder builder) {
        NotificationManager manager = manager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every post; creating an existing channel again does not change its
            // importance, so IMPORTANCE_HIGH holds from the first creation.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.workout_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        // The small icon is set here for both notifications; a notification without one is not
        // posted.
        manager.notify(id, builder.setSmallIcon(R.drawable.ic_device_connected).build());
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
