package com.welsavo.app.kemana;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import server.StubServer;

/**
 * Shared by the tests: the stub server, and waiting for work that ends on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stub server once and clears what it recorded.
     */
    public static void startServer() {
        StubServer.start();
        try {
            HttpURLConnection reset = (HttpURLConnection) new URL("http://localhost/stub/reset").openConnection();
            reset.setRequestMethod("POST");
            reset.getResponseCode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper for half a second, for answers that should show nothing.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Runs the main looper until the condition holds; background requests post their results there.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call())
                    return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /**
     * The requests the stub server received on that path, oldest first.
     */
    public static List<JSONObject> requestsTo(String path) {
        try (InputStream in = new URL("http://localhost/stub/requests").openStream()) {
            JSONArray all = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).getString("path").equals(path))
                    found.add(all.getJSONObject(i));
            return found;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The text of each row that the drawer's list has laid out, top to bottom.
     */
    public static List<String> drawerRows(NavigationView nav) {
        ViewGroup list = (ViewGroup) nav.getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = texts(list.getChildAt(i)).trim();
            if (!row.isEmpty())
                rows.add(row);
        }
        return rows;
    }

    /**
     * The text of every TextView in the view, in order.
     */
    public static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(texts(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
