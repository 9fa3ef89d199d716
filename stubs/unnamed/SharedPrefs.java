/*
 * Stand-in for the ad SDK's preferences helper (no ad server and no SDK here): the local store that
 * holds the promoted package list and each package's details, as JSON text.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class SharedPrefs {
    public static final String NAME = "jslib";
    private final SharedPreferences preferences;

    public SharedPrefs(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * The value is a JSON array of strings; a missing or unreadable value gives an empty list.
     */
    public ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String value = getString(key);
        if (value == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }
}
