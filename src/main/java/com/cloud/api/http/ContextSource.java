package com.cloud.api.http;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives ContextCookieJar the place where cookies are kept: a SharedPreferences file of the app.
 */
public class ContextSource {

    private static final String PREFS_NAME = "cookies";

    private final Context context;

    public ContextSource(Context context) {
        this.context = context;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
