/*
 * Keeps one lazily built wrapper around the private camera_prefs file. Both writers use apply(),
 * so the in-memory value changes at once and the disk write follows asynchronously.
 */
package icamera.photo.camerahd.os12.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. One instance is shared until close() lets it go.
 */
public class AppPrefs {
    private static AppPrefs instance;
    private final SharedPreferences preferences;

    private AppPrefs(Context context) {
        // Whatever context is passed, the application context opens the same file.
        preferences = context.getApplicationContext().getSharedPreferences("camera_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void close() {
        synchronized (AppPrefs.class) {
            // Only the current instance clears the slot, so a stale instance's close() cannot drop
            // a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
