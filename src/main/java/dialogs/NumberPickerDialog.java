/*
 * Shows integers in a NumberPicker inside an alert dialog. The picker works on list positions 0 to
 * n-1, with each number as its label. OK hands the number at the chosen position to the listener,
 * and cancel does nothing. setItems must come before show.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picks one number of a list.
 */
public class NumberPickerDialog {
    private final Context context;
    private final boolean cancelable;
    private List<Integer> items;
    private int selected;
    private OnNumberSelectedListener listener;

    public interface OnNumberSelectedListener {
        void onSelected(int number);
    }

    /** cancelable: whether back or a tap outside closes the dialog. */
    public NumberPickerDialog(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public NumberPickerDialog setItems(List<Integer> items) {
        this.items = items;
        return this;
    }

    public NumberPickerDialog setSelected(int selected) {
        this.selected = selected;
        return this;
    }

    public NumberPickerDialog setOnSelected(OnNumberSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        NumberPicker picker = new NumberPicker(context);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setMinValue(0);
        // With an empty list the maximum would be -1, which NumberPicker rejects, so items needs
        // at least one number.
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        // indexOf gives -1 when selected is not in the list, and the picker then starts on the
        // first item. For example, items [5, 10, 15] with selected 12 start at 5.
        picker.setValue(Math.max(items.indexOf(selected), 0));
        new AlertDialog.Builder(context)
                .setView(picker)
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onSelected(items.get(picker.getValue())))
                .show();
    }
}
