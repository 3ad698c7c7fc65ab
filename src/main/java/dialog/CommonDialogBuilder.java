package dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dravelio.ring.miunda.R;

/**
 * The app's dialog builder: material-dialogs in the app's colours.
 */
public class CommonDialogBuilder extends MaterialDialog.Builder {

    public CommonDialogBuilder(Context context) {
        super(context);
        positiveColorRes(R.color.colorAccent);
        negativeColorRes(R.color.colorPrimaryDark);
    }
}
