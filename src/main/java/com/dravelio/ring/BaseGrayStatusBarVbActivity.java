package com.dravelio.ring;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.dravelio.frame.base.BindingFactory;
import com.dravelio.ring.miunda.R;

/**
 * A view-binding screen with the gray status bar. onCreate runs initViewModel, initBinding and
 * loadData once each, in that order; the subclass sets up its bar from initBinding.
 */
public abstract class BaseGrayStatusBarVbActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_bg_f7));
        binding = BindingFactory.inflate(getClass(), getLayoutInflater(), null);
        setContentView(binding.getRoot());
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
