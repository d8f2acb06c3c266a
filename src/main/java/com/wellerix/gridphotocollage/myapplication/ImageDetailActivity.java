/*
 * Decodes the file named by the path extra at full size and makes it the activity's only view; if
 * decoding fails, the view stays empty.
 */
package com.wellerix.gridphotocollage.myapplication;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

// Shows the saved collage at extra "path".
public class ImageDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        setContentView(image);
    }
}
