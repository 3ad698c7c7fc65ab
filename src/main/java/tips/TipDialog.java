/*
 * Shows a dialog with the given message and one OK button through CommonDialogBuilder, passing no
 * callback for the button.
 */
package tips;

import android.content.Context;

import com.dravelio.ring.miunda.R;

import dialog.CommonDialogBuilder;

/**
 * A short message the user confirms.
 */
public class TipDialog {

    public static void show(Context context, String message) {
        new CommonDialogBuilder(context)
                .content(message)
                .positiveText(R.string.dialog_ok)
                .show();
    }
}
