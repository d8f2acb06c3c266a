/*
 * Base activity that casts the application to AppApplication for subclasses and sets up the action
 * bar.
 */
package com.wellerix.gridphotocollage.myapplication;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import app.core.support.AppApplication;

public class BaseActivity extends Activity {

    protected AppApplication appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the manifest's application class is AppApplication or a
        // subclass of it.
        appManager = (AppApplication) getApplication();
    }

    // the action bar's title and its home arrow
    public void setupToolbar(String title) {
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
