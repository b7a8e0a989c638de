/*
 * Holds one JSONObject in a final field so it can be passed around.
 */
package app.ipc;

import org.json.JSONObject;

public final class JsonItem {
    public final JSONObject json;

    public JsonItem(JSONObject json) {
        this.json = json;
    }
}
