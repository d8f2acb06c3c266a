/*
 * Gson target for the decoded app list: apps holds the items to show, and config holds a raw
 * JsonObject of the kind Preferences.saveConfig takes.
 */
package toolimage.editor.data.model;

import com.google.gson.JsonObject;

import java.util.List;

import toolimage.editor.ui.widget.findmore.model.AppItem;

public class AppListResponse {
    private List<AppItem> apps;
    private JsonObject config;

    public List<AppItem> getApps() {
        return apps;
    }

    public JsonObject getConfig() {
        return config;
    }
}
