/*
 * Builds the main activity, lets its posted work run, draws the decor view into an ARGB bitmap
 * written as PNG, then walks the view tree for texts. The printed list starts with the selected
 * tab's title, followed by every non-empty text of visible views in tree order.
 */
package com.dravelio.ring;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravelio.ring.miunda.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): opens the app's main window, saves it to target/start.png and
 * prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs posted work, so the window shows its settled state before it is drawn.
        RingTestSupport.idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; native graphics mode is what makes the
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder is missing.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BottomNavigationView tabs = activity.findViewById(R.id.nav_view);
        StringBuilder shown = new StringBuilder("\n  (selected tab: " + tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle() + ")");
        collectTexts(root, shown);
        System.out.println("Main window saved to target/start.png; it shows:" + shown);
    }

    private static void collectTexts(View view, StringBuilder shown) {
        // A view that is not visible is skipped along with its whole subtree, so hidden texts
        // never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are appended depth first in child order; empty ones add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
