package almeza.surveyorcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * SharedPreferences helper: plain values, and objects stored as JSON. Every instance reads the
 * default shared preferences, so the activities and fragments all see the same data.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putObject(String key, Object object) {
        putString(key, new Gson().toJson(object));
    }

    /**
     * The object stored under key rebuilt as classOfObject, or null when nothing is stored there.
     */
    public Object getObject(String key, Class<?> classOfObject) {
        String json = getString(key);
        if (json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, classOfObject);
    }
}
