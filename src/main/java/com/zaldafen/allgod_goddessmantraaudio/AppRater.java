/*
 * Reads and writes two keys in the private "app_rater" preferences file through one cached
 * AppRater. Each setter commits synchronously, so a value is on disk before the call returns. A
 * fresh instance, even one made for another Context of the app, reads the same values back.
 */
package com.zaldafen.allgod_goddessmantraaudio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the player's launches and whether the user may still be asked for a rating. Both are kept
 * in the app's SharedPreferences, so they last across restarts.
 */
public class AppRater {

    private static final String PREFERENCES = "app_rater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String APP_RATE = "app_rate";

    private static AppRater instance;

    private final Context context;
    private final SharedPreferences preferences;

    private AppRater(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns the one instance for the given application context.
     */
    public static synchronized AppRater getInstance(Context context) {
        // A call with a different Context replaces the cached instance instead of adding one, so
        // only the last Context's AppRater is kept. Every instance opens the same file, so the
        // values they see agree.
        if (instance == null || instance.context != context) {
            instance = new AppRater(context);
        }
        return instance;
    }

    public void incrementLaunchCount() {
        // Reads, adds one and commits as three separate steps, so calls from two threads at once
        // could lose an increment. With no stored value the read gives 0, so the first call stores
        // 1, and 14 becomes 15.
        preferences.edit().putInt(LAUNCH_COUNT, getLaunchCount() + 1).commit();
    }

    public int getLaunchCount() {
        return preferences.getInt(LAUNCH_COUNT, 0);
    }

    public void resetLaunchCount() {
        preferences.edit().putInt(LAUNCH_COUNT, 0).commit();
    }

    /**
     * Whether the user may still be asked to rate: true until setAppRate(false).
     */
    public boolean getAppRate() {
        return preferences.getBoolean(APP_RATE, true);
    }

    public void setAppRate(boolean appRate) {
        preferences.edit().putBoolean(APP_RATE, appRate).commit();
    }
}
