/*
 * View binding for the device scan layout: a LinearLayout root holding a scan status text, a scan
 * button and a device list. inflate builds the view tree and hands it to bind. bind looks the
 * three children up by id and stores them, with the root, in final fields.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class ActivityDeviceScanBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvScanState;
    @NonNull
    public final Button btnScan;
    @NonNull
    public final ListView lvDevices;

    private ActivityDeviceScanBinding(@NonNull LinearLayout rootView, @NonNull TextView tvScanState,
                                      @NonNull Button btnScan, @NonNull ListView lvDevices) {
        this.rootView = rootView;
        this.tvScanState = tvScanState;
        this.btnScan = btnScan;
        this.lvDevices = lvDevices;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view afterwards, so attachToParent true needs a
        // non-null parent or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_device_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceScanBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout or the cast throws ClassCastException; a missing id
        // leaves its field null despite the @NonNull mark.
        return new ActivityDeviceScanBinding((LinearLayout) rootView, rootView.findViewById(R.id.tv_scan_state),
                rootView.findViewById(R.id.btn_scan), rootView.findViewById(R.id.lv_devices));
    }
}
