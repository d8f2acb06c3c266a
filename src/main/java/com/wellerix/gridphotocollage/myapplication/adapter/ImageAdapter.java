/*
 * ThumbAdapter limited to image items, with no added behaviour.
 */
package com.wellerix.gridphotocollage.myapplication.adapter;

import android.content.Context;

import com.wellerix.gridphotocollage.myapplication.Object.ImageItem;

import java.util.List;

public class ImageAdapter extends ThumbAdapter {

    public ImageAdapter(Context context, List<ImageItem> items, OnItemClickListener listener) {
        super(context, items, listener);
    }
}
