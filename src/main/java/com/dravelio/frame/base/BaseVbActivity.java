package com.dravelio.frame.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * An activity on a view binding. onCreate sets the content, then runs setActionBar,
 * initViewModel, initBinding and loadData once each, in that order.
 */
public abstract class BaseVbActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BindingFactory.inflate(getClass(), getLayoutInflater(), null);
        setContentView(binding.getRoot());
        setActionBar();
        initViewModel();
        initBinding();
        loadData();
    }

    protected void setActionBar() {
    }

    protected void initViewModel() {
    }

    protected abstract void initBinding();

    protected abstract void loadData();
}
