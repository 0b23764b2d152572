package com.welsavo.chocosdk.utils;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends a GET to the url it is executed with; the result is the response body, or null when it
 * fails.
 */
public class HttpGetOOMAsyncTask extends AsyncTask<String, Void, String> {

    private final Context context;

    public HttpGetOOMAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(urls[0]));
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
