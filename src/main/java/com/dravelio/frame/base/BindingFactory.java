/*
 * Finds the view-binding class given as the first type argument of a class's nearest parameterized
 * superclass, and calls its static inflate(LayoutInflater, ViewGroup, boolean) by reflection with
 * attach set to false.
 */
package com.dravelio.frame.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates a screen's view binding from the binding type its class declares.
 */
public final class BindingFactory {

    @SuppressWarnings("unchecked")
    public static <VB extends ViewBinding> VB inflate(Class<?> owner, LayoutInflater inflater, ViewGroup parent) {
        Class<?> type = owner;
        // Walks up until a superclass is declared with type arguments, for example a screen
        // extending BaseVbFragment<SomeBinding>.
        while (!(type.getGenericSuperclass() instanceof ParameterizedType)) {
            type = type.getSuperclass();
        }
        Type bindingType = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return (VB) ((Class<?>) bindingType)
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, false);
        } catch (ReflectiveOperationException e) {
            // Reflection failures turn into an unchecked exception, so a binding without that
            // inflate method fails when the screen is created.
            throw new IllegalStateException("cannot inflate " + bindingType, e);
        }
    }
}
