/*
 * Checks for a newer app version. updateVersion fetches a JSON document on a background thread and
 * reads its "version" string. Back on the main thread it compares that string with the installed
 * versionName. Only a strictly newer remote version opens a dialog, and that dialog's Update
 * button opens the store page for this package. One shared instance serves all callers and holds
 * no state.
 */
package com.welsavo.library.appversionmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Asks a server for the latest version of the app and offers the update when it is newer than the
 * installed one.
 */
public class AppVersionManager {

    private static final AppVersionManager instance = new AppVersionManager();

    public static AppVersionManager getInstance() {
        return instance;
    }

    /**
     * The url answers {"version":"x.y"}; nothing is shown when it fails or is not newer.
     */
    public void updateVersion(final Activity activity, final String url) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Any failure becomes null, whether from the network, an empty body, bad JSON or a
                // missing key, so onPostExecute shows nothing in that case.
                try (InputStream in = new URL(url).openStream()) {
                    return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("version");
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String latestVersion) {
                // The activity may have finished while the request ran. A dialog needs a live
                // window, so the result is dropped then.
                if (latestVersion == null || activity.isFinishing())
                    return;
                try {
                    String installedVersion = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionName;
                    // Only a result above zero offers the update, so equal versions such as "1.2"
                    // and "1.2.0" show nothing.
                    if (compareVersions(latestVersion, installedVersion) > 0)
                        offerUpdate(activity, latestVersion);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    private void offerUpdate(final Activity activity, String latestVersion) {
        new AlertDialog.Builder(activity)
                .setTitle("Update")
                .setMessage("Version " + latestVersion + " is available.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9".
     */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\."), right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            // A missing part counts as 0. For "1.2" against "1.1.5", the second parts give 2 > 1,
            // so the method returns 1 before the third part is read.
            int l = i < left.length ? Integer.parseInt(left[i].trim()) : 0;
            int r = i < right.length ? Integer.parseInt(right[i].trim()) : 0;
            if (l != r)
                return l < r ? -1 : 1;
        }
        return 0;
    }
}
