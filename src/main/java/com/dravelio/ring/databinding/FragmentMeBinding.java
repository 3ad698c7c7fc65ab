/*
 * Abstract binding for the me layout that exposes one RecyclerView field, resolved by id after
 * NoVariableBinding's constructor runs. Unlike the ViewBinding classes nearby, its static inflate
 * and bind go through DataBindingUtil, which picks the concrete binding for R.layout.fragment_me.
 * The result is typed as FragmentMeBinding by generic inference.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelio.ring.miunda.R;

public abstract class FragmentMeBinding extends NoVariableBinding {
    public final RecyclerView rcvUserBandOptions;

    protected FragmentMeBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        rcvUserBandOptions = root.findViewById(R.id.rcv_user_band_options);
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_me, root, attachToRoot);
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_me, null, false);
    }

    /**
     * Returns whatever DataBindingUtil.bind gives for the view, so the view must come from the
     * fragment_me layout for the returned type to match.
     */
    public static FragmentMeBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
