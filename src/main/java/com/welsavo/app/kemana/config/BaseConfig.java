package com.welsavo.app.kemana.config;

import android.content.Context;

/**
 * Reads configuration strings from the resources; the application sets the context at start.
 */
public class BaseConfig {

    private static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static String findStringById(int id) {
        return context.getString(id);
    }
}
