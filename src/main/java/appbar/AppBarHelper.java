package appbar;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Styles a screen's app bar: no shadow, and with a collapsing bar the small title shows only once
 * the large one has scrolled away.
 */
public class AppBarHelper {
    private final AppBarLayout appBar;

    public AppBarHelper(AppBarLayout appBar) {
        this.appBar = appBar;
        appBar.setOutlineProvider(null);
    }

    public void setTitleViews(TextView collapsedTitle, TextView expandedTitle) {
        collapsedTitle.setVisibility(View.INVISIBLE);
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> {
            boolean collapsed = layout.getTotalScrollRange() > 0 && -offset >= layout.getTotalScrollRange();
            collapsedTitle.setVisibility(collapsed ? View.VISIBLE : View.INVISIBLE);
            expandedTitle.setVisibility(collapsed ? View.INVISIBLE : View.VISIBLE);
        });
    }
}
