/*
 * Builds a plain alert dialog whose message embeds the heart rate passed in and whose OK button
 * dismisses it. The caller must still call show.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.dravelio.ring.miunda.R;

/**
 * Tells the user the heart rate reached the alert threshold.
 */
public class HeartRateAlertDialog extends AlertDialog {

    public HeartRateAlertDialog(Activity activity, int alertHr) {
        super(activity);
        setTitle(R.string.heart_rate_alert_title);
        setMessage(activity.getString(R.string.heart_rate_alert_content, alertHr));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.dialog_ok), (dialog, which) -> dismiss());
    }
}
