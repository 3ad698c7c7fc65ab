/*
 * Base for fragments whose view is a data-binding layout named by getLayoutId. onCreateView
 * inflates it without attaching it and keeps the binding, and onViewCreated then runs the three
 * setup hooks, so each hook can already use binding.
 */
package com.dravelio.frame.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

/**
 * A fragment on a data-binding layout (getLayoutId). Once its view exists it runs
 * initViewModel, initBinding and loadData once each, in that order.
 */
public abstract class BaseDbFragment<DB extends ViewDataBinding> extends Fragment {
    protected DB binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false because the fragment manager adds the returned root to the container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Ties LiveData in the layout's expressions to the view's lifecycle, not the fragment's,
        // so updates stop once the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initBinding();
        loadData();
    }

    protected abstract int getLayoutId();

    protected void initViewModel() {
    }

    protected abstract void initBinding();

    protected abstract void loadData();
}
