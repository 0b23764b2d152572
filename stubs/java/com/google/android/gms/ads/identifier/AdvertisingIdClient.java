// Stand-in for Play services' advertising id client: a random id kept in SharedPreferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.IOException;
import java.util.UUID;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {}

    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("ad_id", Context.MODE_PRIVATE);
        String id = prefs.getString("ad_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("ad_id", id).commit();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;
        Info(String id) { this.id = id; }
        public String getId() { return id; }
        /**
         * Always false in this stub, whereas the real client returns the user's limit-ad-tracking
         * setting.
         */
        public boolean isLimitAdTrackingEnabled() { return false; }
    }
}
