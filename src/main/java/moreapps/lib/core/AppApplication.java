/*
 * Application subclass that holds the app list response for the whole process; getAppListResponse
 * returns null until setAppListResponse is called, and each later set replaces the earlier value.
 */
package moreapps.lib.core;

import android.app.Application;

import toolimage.editor.data.model.AppListResponse;

// Keeps the fetched app list for the whole process.
public class AppApplication extends Application {
    private AppListResponse appListResponse;

    public AppListResponse getAppListResponse() {
        return appListResponse;
    }

    public void setAppListResponse(AppListResponse appListResponse) {
        this.appListResponse = appListResponse;
    }
}
