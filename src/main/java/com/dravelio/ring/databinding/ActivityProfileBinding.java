/*
 * Abstract binding for the profile form. After NoVariableBinding's constructor runs, it looks up
 * the included title bar, a sex RadioGroup, four EditTexts for age, height, weight and stride, and
 * a save button. Subclasses choose the local field count that is passed up.
 */
package com.dravelio.ring.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;


import com.dravelio.ring.miunda.R;

public abstract class ActivityProfileBinding extends NoVariableBinding {
    public final IncludeTitleBarBinding bar;
    public final RadioGroup rgSex;
    public final EditText etAge;
    public final EditText etHeight;
    public final EditText etWeight;
    public final EditText etStride;
    public final Button btnSave;

    protected ActivityProfileBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // Wrapped as an IncludeTitleBarBinding, so the bar's inner views are reached through bar.
        bar = IncludeTitleBarBinding.bind(root.findViewById(R.id.bar));
        rgSex = root.findViewById(R.id.rg_sex);
        etAge = root.findViewById(R.id.et_age);
        etHeight = root.findViewById(R.id.et_height);
        etWeight = root.findViewById(R.id.et_weight);
        etStride = root.findViewById(R.id.et_stride);
        btnSave = root.findViewById(R.id.btn_save);
    }
}
