/*
 * Tests the data binding mapper: inflating listed layouts yields their binding classes, and direct
 * calls show how the mapper treats a view tagged for another layout, an untagged view, a
 * non-layout id and an unknown tag.
 */
package com.dravelio.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import org.robolectric.RuntimeEnvironment;

import com.dravelio.ring.databinding.FragmentMeBinding;
import com.dravelio.ring.databinding.SleepHrvBindingImpl;
import com.dravelio.ring.miunda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    /**
     * The application is wrapped in the app theme so layouts inflate with that theme's attributes
     * available.
     */
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void inflatesListedLayoutsIntoTheirBindings() {
        FragmentMeBinding me = DataBindingUtil.inflate(inflater, R.layout.fragment_me, null, false);
        // The inflated root keeps the layout tag that the mapper matches on.
        assertEquals("layout/fragment_me_0", me.getRoot().getTag());
        assertTrue(DataBindingUtil.inflate(inflater, R.layout.sleep_hrv, null, false) instanceof SleepHrvBindingImpl);
    }

    @Test
    public void wrongTagThrowsAndUnknownIdsGiveNothing() {
        View aboutRoot = inflater.inflate(R.layout.activity_about_us, null);
        // The about screen's root carries its own layout tag, so asking for the profile binding
        // with it throws.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, aboutRoot, R.layout.fragment_me));
        View untagged = new View(RuntimeEnvironment.getApplication());
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, untagged, R.layout.fragment_me));
        // A string id matches no layout and gives null; an unknown tag maps to id 0.
        assertNull(mapper.getDataBinder(null, aboutRoot, R.string.app_name));
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"));
        assertEquals(R.layout.sleep_ratio, mapper.getLayoutId("layout/sleep_ratio_0"));
    }
}
