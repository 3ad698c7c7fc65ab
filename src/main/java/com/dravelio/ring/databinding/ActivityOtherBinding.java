/*
 * Abstract binding whose constructor passes the binding component, root and local field count up
 * to NoVariableBinding. It then resolves the included title bar and the tv_sos and
 * tv_factory_reset views by id.
 */
package com.dravelio.ring.databinding;

import android.view.View;


import com.dravelio.ring.miunda.R;

public abstract class ActivityOtherBinding extends NoVariableBinding {
    public final IncludeTitleBarBinding bar;
    public final View tvSos;
    public final View tvFactoryReset;

    protected ActivityOtherBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        bar = IncludeTitleBarBinding.bind(root.findViewById(R.id.bar));
        tvSos = root.findViewById(R.id.tv_sos);
        tvFactoryReset = root.findViewById(R.id.tv_factory_reset);
    }
}
