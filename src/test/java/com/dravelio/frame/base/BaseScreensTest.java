package com.dravelio.frame.base;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.BaseGrayStatusBarDbActivity;
import com.dravelio.ring.BaseGrayStatusBarVbActivity;
import com.dravelio.ring.databinding.FragmentMeBinding;
import com.dravelio.ring.miunda.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    static final List<String> calls = new ArrayList<>();

    public static class TestBinding implements ViewBinding {
        private final View root;

        private TestBinding(View root) {
            this.root = root;
        }

        public static TestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
            return new TestBinding(new FrameLayout(inflater.getContext()));
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    static void record(String hook, Object binding) {
        calls.add(hook + (binding == null ? "-nobinding" : ""));
    }

    public static class VbActivity extends BaseVbActivity<TestBinding> {
        @Override protected void setActionBar() { record("bar", binding); }
        @Override protected void initViewModel() { record("vm", binding); }
        @Override protected void initBinding() { record("binding", binding); }
        @Override protected void loadData() { record("data", binding); }
    }

    public static class GrayVbActivity extends BaseGrayStatusBarVbActivity<TestBinding> {
        @Override protected void initViewModel() { record("vm", binding); }
        @Override protected void initBinding() { record("binding", binding); }
        @Override protected void loadData() { record("data", binding); }
    }

    public static class GrayDbActivity extends BaseGrayStatusBarDbActivity<FragmentMeBinding> {
        @Override protected int getLayoutId() { return R.layout.fragment_me; }
        @Override protected void initViewModel() { record("vm", binding); }
        @Override protected void initBinding() { record("binding", binding); }
        @Override protected void loadData() { record("data", binding); }
    }

    public static class VbFragment extends BaseVbFragment<TestBinding> {
        @Override protected void initViewModel() { record("vm", binding); }
        @Override protected void initBinding() { record("binding", binding); }
        @Override protected void loadData() { record("data", binding); }
    }

    public static class DbFragment extends BaseDbFragment<FragmentMeBinding> {
        @Override protected int getLayoutId() { return R.layout.fragment_me; }
        @Override protected void initViewModel() { record("vm", binding); }
        @Override protected void initBinding() { record("binding", binding); }
        @Override protected void loadData() { record("data", binding); }
    }

    @Before
    public void clear() {
        calls.clear();
    }

    @Test
    public void activitiesGetTheirBindingThenRunEachHookOnceInOrder() {
        Robolectric.buildActivity(VbActivity.class).setup();
        assertEquals(List.of("bar", "vm", "binding", "data"), calls);
        calls.clear();
        Robolectric.buildActivity(GrayVbActivity.class).setup();
        Robolectric.buildActivity(GrayDbActivity.class).setup();
        assertEquals(List.of("vm", "binding", "data", "vm", "binding", "data"), calls);
    }

    @Test
    public void fragmentsGetTheirBindingThenRunEachHookOnceInOrder() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (Fragment fragment : new Fragment[]{new VbFragment(), new DbFragment()}) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
        assertEquals(List.of("vm", "binding", "data", "vm", "binding", "data"), calls);
    }
}
