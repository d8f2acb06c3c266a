/*
 * Builds the query map for getApps with one entry, package, holding the app's package name; the
 * map can't be modified.
 */
package moreapps.lib.data.remote.param;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public class RequestParams {
    public static Map<String, String> create(Context context) {
        return Collections.singletonMap("package", context.getPackageName());
    }
}
