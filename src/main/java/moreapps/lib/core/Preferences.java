/*
 * Writes the server's config JSON as text under the key config in the private moreapps preferences
 * file. getInstance builds a new wrapper on every call, and apply() writes to disk in the
 * background.
 */
package moreapps.lib.core;

import android.content.Context;

import com.google.gson.JsonObject;

public class Preferences {
    private final Context context;

    private Preferences(Context context) {
        this.context = context;
    }

    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    public void saveConfig(JsonObject config) {
        context.getSharedPreferences("moreapps", 0).edit().putString("config", config.toString()).apply();
    }
}
