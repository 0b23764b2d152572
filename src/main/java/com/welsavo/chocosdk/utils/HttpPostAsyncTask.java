package com.welsavo.chocosdk.utils;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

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
            HttpPost httpPost = new HttpPost(urls[0]);
            httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
            HttpResponse response = new DefaultHttpClient().execute(httpPost);
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
