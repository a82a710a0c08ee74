// Stand-in for the ad SDK's JSON object wrapper, backed by org.json.
package ads;

import org.json.JSONObject;

public class JsonWrapper {
    public final JSONObject json;

    public JsonWrapper() {
        this(new JSONObject());
    }

    public JsonWrapper(JSONObject json) {
        this.json = json;
    }

    /** The object under key; a missing one reads as an empty object. */
    public JsonWrapper optObject(String key) {
        JSONObject value = json.optJSONObject(key);
        return value != null ? new JsonWrapper(value) : new JsonWrapper();
    }

    public String optString(String key) {
        return json.optString(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
