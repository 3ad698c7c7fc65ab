/*
 * Receives the broadcast set by ReminderAlarms.schedule and posts a notification titled with its
 * title extra, under its id extra. On Android O and later, it creates the reminder channel on each
 * delivery; creating an existing channel again keeps its settings.
 */
package periods;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dravelio.ring.miunda.R;

/**
 * Posts a cycle reminder's notification when its alarm goes off.
 */
public class ReminderReceiver extends BroadcastReceiver {
    /**
     * Extra keys shared with ReminderAlarms.schedule, which puts both.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_ID = "id";
    private static final String CHANNEL = "physiological_remind";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.physiological_remind_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A missing id falls back to 0. Reminders that share an id replace one another in the
        // shade.
        manager.notify(intent.getIntExtra(EXTRA_ID, 0), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_home_physiological_cycle)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setAutoCancel(true)
                .build());
    }
}
