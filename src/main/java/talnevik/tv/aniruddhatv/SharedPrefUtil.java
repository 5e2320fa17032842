/*
 * Reads and writes one boolean, the signed-in flag, in a private preferences file named after the
 * app's package. It reads as false until it is set.
 */
package talnevik.tv.aniruddhatv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in flag in the app's SharedPreferences, so it survives a restart.
 */
public class SharedPrefUtil {

    private static final String KEY_USER_LOGGED_IN = "userLoggedIn";
    private final SharedPreferences prefs;

    private SharedPrefUtil(Context context) {
        // Uses the application context, so a wrapper that is kept around holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPrefUtil getInstance(Context context) {
        return new SharedPrefUtil(context);
    }

    public boolean isUserLoggedIn() {
        return prefs.getBoolean(KEY_USER_LOGGED_IN, false);
    }

    public void setUserLoggedIn(boolean loggedIn) {
        // apply saves in the background without blocking, and the new value can be read at once.
        prefs.edit().putBoolean(KEY_USER_LOGGED_IN, loggedIn).apply();
    }
}
