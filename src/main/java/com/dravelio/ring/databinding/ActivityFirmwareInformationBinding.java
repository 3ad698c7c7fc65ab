/*
 * Binds the firmware information screen: a title bar include, the firmware version, a change note,
 * an upgrade progress bar, an upgrade state text and an upgrade button, each found by id once when
 * constructed.
 */
package com.dravelio.ring.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.dravelio.ring.miunda.R;

public abstract class ActivityFirmwareInformationBinding extends NoVariableBinding {
    public final IncludeTitleBarBinding bar;
    public final TextView tvFirmwareVersion;
    public final TextView tvChangeNote;
    public final ProgressBar progressUpgrade;
    public final TextView tvUpgradeState;
    public final Button btnUpgrade;

    /**
     * A field stays null when its id is absent from the layout, since findViewById returns null
     * then.
     */
    protected ActivityFirmwareInformationBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        bar = IncludeTitleBarBinding.bind(root.findViewById(R.id.bar));
        tvFirmwareVersion = root.findViewById(R.id.tv_firmware_version);
        tvChangeNote = root.findViewById(R.id.tv_change_note);
        progressUpgrade = root.findViewById(R.id.progress_upgrade);
        tvUpgradeState = root.findViewById(R.id.tv_upgrade_state);
        btnUpgrade = root.findViewById(R.id.btn_upgrade);
    }
}
