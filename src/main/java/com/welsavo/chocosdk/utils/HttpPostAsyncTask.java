/*
 * Runs one form POST off the main thread. The pairs given to the constructor are URL-encoded as
 * UTF-8 into the request body. The whole response body is then read back as the task's result, and
 * any exception is printed and turned into null.
 */
package com.welsavo.chocosdk.utils;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Posts its name/value pairs as a form to the url it is executed with; the result is the response
 * body, or null when the post fails.
 */
public class HttpPostAsyncTask extends AsyncTask<String, Void, String> {

    private final ArrayList<NameValuePair> parameters;

    public HttpPostAsyncTask(ArrayList<NameValuePair> parameters) {
        this.parameters = parameters;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // With HttpURLConnection, enabling output makes the request send a body, which turns
            // it into a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(URLEncodedUtils.format(parameters, "UTF-8").getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // stream as one token. An empty body makes next() throw, and the catch turns that
                // into null.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
