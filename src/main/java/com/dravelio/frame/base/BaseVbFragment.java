/*
 * Base for fragments on a view binding whose type comes from the subclass's generic argument
 * through BindingFactory. onCreateView inflates it against the container and keeps it in binding
 * before onViewCreated runs the setup hooks.
 */
package com.dravelio.frame.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * A fragment on a view binding. Once its view exists it runs initViewModel, initBinding and
 * loadData once each, in that order.
 */
public abstract class BaseVbFragment<VB extends ViewBinding> extends Fragment {
    protected VB binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getClass() is the concrete subclass, so BindingFactory finds the binding type declared
        // in its extends clause.
        binding = BindingFactory.inflate(getClass(), inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initBinding();
        loadData();
    }

    protected void initViewModel() {
    }

    protected abstract void initBinding();

    protected abstract void loadData();
}
