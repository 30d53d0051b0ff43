/*
 * Process-wide wrapper around the private SharedPreferences file named "o". init must run before
 * instance is used. Later init calls keep the same object but rebind its context and preferences.
 * News lists are stored as Gson JSON under a key, and plain strings and booleans are read and
 * written with synchronous commits.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import www.ns7.tv.model.AppCommon;

public class PrefsCache {

    public Context context = null;
    public Gson gson = new Gson();
    public static PrefsCache instance;
    public SharedPreferences prefs = null;

    public static void init(Context context) {
        if(instance == null) {
            instance = new PrefsCache();
        }
        instance.context = context;
        instance.prefs = context.getSharedPreferences("o", Context.MODE_PRIVATE);
    }

    public static PrefsCache getInstance() {
        return instance;
    }

    /**
     * Returns null for a key never saved; a saved empty list comes back empty, not null.
     */
    public ArrayList<AppCommon.News7tamil> loadNewsList(String key) {
        ArrayList<AppCommon.News7tamil> newsList = null;
        if(instance.prefs.getString(key, null) != null) {
            String json = instance.prefs.getString(key, null);
            // The TypeToken keeps the element type, so Gson builds News7tamil objects.
            Type type = new TypeToken<ArrayList<AppCommon.News7tamil>>(){}.getType();
            newsList = gson.fromJson(json, type);
        }
        return newsList;
    }

    public void saveNewsList(String key, ArrayList<AppCommon.News7tamil> newsList) {
        // Removing and then writing the key takes two separate commits.
        instance.prefs.edit().remove(key).commit();
        String json = gson.toJson(newsList);
        instance.prefs.edit().putString(key, json).commit();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Returns null for a missing key.
     */
    public String getString( String prefKey) {
        return prefs.getString(prefKey, null);
    }

    /**
     * Returns false for a missing key.
     */
    public boolean getBoolean(String prefKey) { return prefs.getBoolean(prefKey, false); }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
