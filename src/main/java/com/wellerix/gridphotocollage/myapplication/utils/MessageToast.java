/*
 * Lets callers write MessageToast.with(context).show(text) to show a short toast; with() builds a
 * fresh holder on each call and keeps no other state.
 */
package com.wellerix.gridphotocollage.myapplication.utils;

import android.content.Context;
import android.widget.Toast;

public class MessageToast {

    private final Context context;

    private MessageToast(Context context) {
        this.context = context;
    }

    public static MessageToast with(Context context) {
        return new MessageToast(context);
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
