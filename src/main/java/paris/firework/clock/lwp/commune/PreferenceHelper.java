/*
 * Static accessors over the default SharedPreferences. A getter returns its default when the key
 * is absent: style position 0, size 50, every switch on. Setters write with apply, which updates
 * the in-memory values at once and the disk later, so a get right after a set already returns the
 * new value.
 */
package paris.firework.clock.lwp.commune;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the wallpaper's choices in the app's default SharedPreferences, each under the
 * key that the caller passes.
 */
public class PreferenceHelper {

    /** The middle of the size slider's range (0 to 100), used until a size is stored. */
    static final int DEFAULT_CLOCK_SIZE = 50;

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putBoolean(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getStylePosition(String key, Context context) {
        // Positions are not checked here against ThemeAssets, whose arrays callers index with
        // them.
        return preferences(context).getInt(key, 0);
    }

    public static void setStylePosition(String key, int position, Context context) {
        preferences(context).edit().putInt(key, position).apply();
    }

    public static int getClockSize(String key, Context context) {
        return preferences(context).getInt(key, DEFAULT_CLOCK_SIZE);
    }

    public static void setClockSize(String key, int size, Context context) {
        preferences(context).edit().putInt(key, size).apply();
    }

    public static boolean getShowSecond(String key, Context context) {
        return preferences(context).getBoolean(key, true);
    }

    public static void setShowSecond(String key, boolean show, Context context) {
        putBoolean(key, show, context);
    }

    public static boolean getShowDigit(String key, Context context) {
        return preferences(context).getBoolean(key, true);
    }

    public static void setShowDigit(String key, boolean show, Context context) {
        putBoolean(key, show, context);
    }

    public static boolean getShowAnimation(String key, Context context) {
        return preferences(context).getBoolean(key, true);
    }

    public static void setShowAnimation(String key, boolean show, Context context) {
        putBoolean(key, show, context);
    }

    public static void setShowData(String key, boolean show, Context context) {
        putBoolean(key, show, context);
    }
}
