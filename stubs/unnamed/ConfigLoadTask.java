/*
 * Stand-in for the ad SDK's loader (no ad server and no SDK here): reads a promoted package's
 * details from the local store (SharedPrefs, key "config_" + package) off the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import unnamed.ConfigParser.NotyPayload;

public class ConfigLoadTask extends AsyncTask<String, Void, NotyPayload> {
    public interface LoadCallback {
        void onSuccess(NotyPayload payload);

        void onFailure();
    }

    private final SharedPrefs prefs;
    private final LoadCallback callback;

    public ConfigLoadTask(Context context, LoadCallback callback) {
        this.prefs = new SharedPrefs(context);
        this.callback = callback;
    }

    @Override
    protected NotyPayload doInBackground(String... packageNames) {
        String json = prefs.getString("config_" + packageNames[0]);
        return json == null ? null : ConfigParser.parse(json);
    }

    @Override
    protected void onPostExecute(NotyPayload payload) {
        if (payload != null) {
            callback.onSuccess(payload);
        } else {
            callback.onFailure();
        }
    }
}
