/*
 * Starts the app with a linked ring, opens the web screen on a bundled licence asset, and checks
 * the title bar: first the title passed in the intent, then the titles the WebView's chrome client
 * reports. A normal page title is shown as given, "Webpage not available" is replaced, and an
 * over-long title is expected to leave the bar empty. It then gives the shadow WebView a two-entry
 * history to check that system back steps the WebView back without finishing, while the back icon
 * does finish the screen. RingTestSupport.reset runs after each test.
 */
package com.dravelio.ring.user;

import static com.dravelio.ring.user.UserScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dravelio.ring.MainActivity;
import com.dravelio.ring.RingTestSupport;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.about.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String LICENCE = "file:///android_asset/soft_license.html";

    @After
    public void tearDown() {
        RingTestSupport.reset();
    }

    @Test
    public void titleFromIntentThenPageAndBackThroughHistory() throws Exception {
        MainActivity main = UserScreens.startApp(UserScreens.ring());
        WebActivity web = UserScreens.open(main, WebActivity.createIntent(main, "Licence", LICENCE));
        assertEquals("Licence", text(web, R.id.tv_title));
        // The WebView is taken as the first child of the first child of web_root, so this cast
        // depends on exactly that nesting in the layout.
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(R.id.web_root)).getChildAt(0)).getChildAt(0);
        assertEquals(LICENCE, shadowOf(view).getLastLoadedUrl());
        // The "\A" delimiter makes Scanner return the whole stream as one token, so this checks
        // that the bundled asset itself holds the heading used below.
        assertTrue(new Scanner(web.getAssets().open("soft_license.html")).useDelimiter("\\A").next().contains("Software licence"));

        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        chrome.onReceivedTitle(view, "Software licence");
        assertEquals("Software licence", text(web, R.id.tv_title));
        chrome.onReceivedTitle(view, "Webpage not available");
        assertEquals("Page not available", text(web, R.id.tv_title));
        chrome.onReceivedTitle(view, "A page title that is far too long for the bar");
        assertEquals("", text(web, R.id.tv_title));

        // The page was shown, then a link on it followed.
        shadowOf(view).pushEntryToHistory(LICENCE);
        // With two entries the WebView can go back, so the first back press below becomes one
        // goBack call and the activity stays open.
        shadowOf(view).pushEntryToHistory("file:///android_asset/law_privacy_en.html");
        web.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // The back icon is expected to finish the screen even though the history still has
        // entries.
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
