/*
 * Checks deep-link handling in two ways. The first test starts the local test server and points
 * CommonUtilities.SERVER at it. It then asks DeepLinkingManager for a recommended action and
 * checks both the decoded action and the query the manager sent. The second test feeds
 * DeepLinkingParser an encoded link, a link behind a web address and a link with unknown names.
 */
package com.welsavo.chocosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsavo.app.kemana.TestSupport;
import com.welsavo.chocosdk.deeplinking.DeepLinkingManager;
import com.welsavo.chocosdk.deeplinking.pojo.ChocoAction;
import com.welsavo.chocosdk.deeplinking.utility.CommonUtilities;
import com.welsavo.chocosdk.deeplinking.utility.DeepLinkingParser;

import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    enum Page { Route, Stop, Place }

    enum Action { Search, Show, Find }

    @Test
    public void recommendedDeepLinkBecomesAnAction() throws Exception {
        TestSupport.startServer();
        // Must be set before getRecommendAction runs, since the request goes to SERVER. The
        // recorded path /api/v1/recommendation_page/ is this value with the page name added after
        // the trailing slash.
        CommonUtilities.SERVER = "http://localhost:3000/api/v1/";
        ChocoAction<Page, Action> action = new DeepLinkingManager<>(Page.class, Action.class).getRecommendAction();
        assertEquals("kemana", action.getAppName());
        // The server may answer with any of three pages, so the expected action and keywords are
        // picked by the page that came back.
        String expected = action.getPageName() == Page.Route ? "Search {from=Blok M, to=Kota}"
                : action.getPageName() == Page.Stop ? "Show {stop=Harmoni}" : "Find {place=Monas}";
        // Copying into a TreeMap sorts the keys, so the map prints as {from=Blok M, to=Kota}
        // whatever order getKeyWord holds them in.
        assertEquals(expected, action.getAction() + " " + new java.util.TreeMap<>(action.getKeyWord()));
        // The server is told who asks: the app id and device the app set up at start.
        JSONObject query = TestSupport.requestsTo("/api/v1/recommendation_page/").get(0).getJSONObject("query");
        assertEquals("com.welsavo.app.kemana", query.getString("app_id"));
        assertEquals("Android", query.getString("device_type"));
    }

    @Test
    public void deepLinksAreParsedWithOrWithoutTheirWrapper() throws Exception {
        DeepLinkingParser<Page, Action> parser = new DeepLinkingParser<>();
        String link = "kemana://Stop/Show?keyword={\"stop\":\"Kota\"}";
        // The link is URL-encoded first, so UrlToAction has to decode it: in the encoded form the
        // colon, slashes, braces and quotes become percent escapes.
        ChocoAction<Page, Action> plain = parser.UrlToAction(Page.class, Action.class, URLEncoder.encode(link, "UTF-8"));
        assertEquals(Page.Stop, plain.getPageName());
        assertEquals(Action.Show, plain.getAction());
        assertEquals(Collections.singletonMap("stop", "Kota"), plain.getKeyWord());

        // Here the link follows a web page address and a question mark. getDeepLinkUrl gives back
        // only the part after the mark, the raw kemana link.
        ChocoAction<Page, Action> wrapped = parser.UrlToAction(Page.class, Action.class,
                "https://s3.amazonaws.com/recommendation_system/iMusee.html?" + link);
        assertEquals(link, wrapped.getDeepLinkUrl());
        assertEquals(Page.Stop, wrapped.getPageName());

        // Unknown names stay unset and a keyword that is not JSON gives no keywords.
        ChocoAction<Page, Action> odd = parser.UrlToAction(Page.class, Action.class, "kemana://Shop/Buy?keyword=cheap");
        assertEquals("kemana", odd.getAppName());
        assertNull(odd.getPageName());
        assertNull(odd.getAction());
        assertTrue(odd.getKeyWord().isEmpty());
    }
}
