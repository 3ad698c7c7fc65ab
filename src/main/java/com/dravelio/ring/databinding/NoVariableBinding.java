/*
 * Turns each ViewDataBinding hook into a no-op, so subclasses only expose view references.
 */
package com.dravelio.ring.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * A data binding whose layout declares no variables: there is nothing to bind or observe.
 */
public abstract class NoVariableBinding extends ViewDataBinding {

    protected NoVariableBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * Returning false tells callers that no variable with the given id exists, for every id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
