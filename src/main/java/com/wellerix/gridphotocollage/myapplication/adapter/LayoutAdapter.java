/*
 * ThumbAdapter limited to layout items, with no added behaviour of its own.
 */
package com.wellerix.gridphotocollage.myapplication.adapter;

import android.content.Context;

import com.wellerix.gridphotocollage.myapplication.Object.LayoutItem;

import java.util.List;

public class LayoutAdapter extends ThumbAdapter {

    public LayoutAdapter(Context context, List<LayoutItem> items, OnItemClickListener listener) {
        super(context, items, listener);
    }
}
