/*
 * Binds the firmware screen's title bar include and its two version texts, current and new,
 * looking each up by id once in the constructor.
 */
package com.dravelio.ring.databinding;

import android.view.View;
import android.widget.TextView;


import com.dravelio.ring.miunda.R;

public abstract class ActivityFirmwareBinding extends NoVariableBinding {
    public final IncludeTitleBarBinding bar;
    public final TextView tvFirmwareVersion;
    public final TextView tvFirmwareNewVersion;

    protected ActivityFirmwareBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // Wraps the included title bar in its own binding class.
        bar = IncludeTitleBarBinding.bind(root.findViewById(R.id.bar));
        tvFirmwareVersion = root.findViewById(R.id.tv_firmware_version);
        tvFirmwareNewVersion = root.findViewById(R.id.tv_firmware_new_version);
    }
}
