/*
 * Opens the cross-promotion page three ways through Basic, each with the app id hash. xbrowser
 * starts a VIEW intent for the page address. xwebview starts Xpage with the same address in its
 * Url extra. xpopup shows a popup window holding a web view. The address from the first call is
 * the reference for the other two. The back key in Xpage and the popup's close button both make
 * the web view go back while it can. Close dismisses the popup only when the view has no history
 * left.
 */
package com.welsavo.chocosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.welsavo.app.kemana.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cross-promotion page, as an app opens it through Basic.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkPageTest {

    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void promotionPageOpensInBrowserXpageAndPopup() {
        // The address starts with a uid parameter and ends with &appid=hash&os=0, the id passed
        // here. Only the two ends are checked, since the middle is not fixed by the test.
        new Basic().xbrowser(activity, "hash");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String page = browser.getData().toString();
        assertTrue(page.startsWith("http://funapp.example:8080/sdk/app?uid="));
        assertTrue(page.endsWith("&appid=hash&os=0"));

        new Basic().xwebview(activity, "hash");
        Intent xpage = shadowOf(activity).getNextStartedActivity();
        assertEquals(page, xpage.getStringExtra("Url"));
        // Building Xpage with the started intent runs its setup, which loads the Url extra into
        // the web view wv_fanpage.
        Xpage shown = Robolectric.buildActivity(Xpage.class, xpage).setup().get();
        WebView webView = (WebView) shown.findViewById(R.id.wv_fanpage);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).setCanGoBack(true);
        // With history available, back returns true and makes one goBack call instead of closing
        // the page.
        assertTrue(shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        new Basic().xpopup(activity, "hash");
        // xpopup shows its window later, so the test polls for it.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's view ids are looked up by name at run time.
        WebView popupPage = (WebView) popup.getContentView().findViewById(
                activity.getResources().getIdentifier("wv_xpage", "id", activity.getPackageName()));
        assertEquals(page, shadowOf(popupPage).getLastLoadedUrl());
        View close = popup.getContentView().findViewById(
                activity.getResources().getIdentifier("xbtn_close", "id", activity.getPackageName()));
        shadowOf(popupPage).setCanGoBack(true);
        // The first click goes back in the page and leaves the popup open. After history is
        // cleared, the second click closes it.
        close.performClick();
        assertEquals(1, shadowOf(popupPage).getGoBackInvocations());
        assertTrue(popup.isShowing());
        shadowOf(popupPage).setCanGoBack(false);
        close.performClick();
        assertFalse(popup.isShowing());
    }
}
