package com.dravelio.ring;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravelio.ring.miunda.R;

/**
 * A data-binding screen (getLayoutId) with the gray status bar. onCreate runs initViewModel,
 * initBinding and loadData once each, in that order; the subclass sets up its bar from
 * initBinding.
 */
public abstract class BaseGrayStatusBarDbActivity<DB extends ViewDataBinding> extends AppCompatActivity {
    protected DB binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_bg_f7));
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        binding.setLifecycleOwner(this);
        initViewModel();
        initBinding();
        loadData();
    }

    protected abstract int getLayoutId();

    protected void setActionBar() {
    }

    protected void initViewModel() {
    }

    protected abstract void initBinding();

    protected abstract void loadData();
}
