/*
 * ThumbAdapter limited to frame items, with no added behaviour.
 */
package com.wellerix.gridphotocollage.myapplication.adapter;

import android.content.Context;

import com.wellerix.gridphotocollage.myapplication.Object.FrameItem;

import java.util.List;

public class FrameAdapter extends ThumbAdapter {

    public FrameAdapter(Context context, List<FrameItem> items, OnItemClickListener listener) {
        super(context, items, listener);
    }
}
