/*
 * Stand-in for the ad SDK's parser (no ad server and no SDK here): reads one promoted app's details
 * from a JSON object.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    public static class NotyPayload {
        public String appName;
        public String summary;
        public String iconUrl;
        public String packageName;
        public String[] screenshots;
    }

    /**
     * {"appName", "summary", "iconUrl", "packageName", "screenshots": [...]}; null when unreadable.
     */
    public static NotyPayload parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            NotyPayload payload = new NotyPayload();
            payload.appName = object.getString("appName");
            payload.summary = object.optString("summary");
            payload.iconUrl = object.getString("iconUrl");
            payload.packageName = object.getString("packageName");
            JSONArray shots = object.getJSONArray("screenshots");
            payload.screenshots = new String[shots.length()];
            for (int i = 0; i < shots.length(); i++) {
                payload.screenshots[i] = shots.getString(i);
            }
            return payload;
        } catch (JSONException e) {
            return null;
        }
    }
}
