/*
 * Turns the typed text into a one-line image: measures it with a 40 dp paint, draws it in the
 * paint's default colour onto a bitmap of exactly that size, and hands the bitmap to
 * StickerActivity.finishWith.
 */
package com.wellerix.gridphotocollage.myapplication;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.EditText;

import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.utils.MessageToast;

// The typed text, drawn black on transparent, returns as a cache PNG ("path").
public class TextEditActivity extends Activity {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        editText = findViewById(R.id.editText);
        findViewById(R.id.btnDone).setOnClickListener(v -> done());
    }

    private void done() {
        String text = editText.getText().toString();
        // Empty text would measure 0 wide and createBitmap rejects a zero width; whitespace-only
        // text is refused the same way.
        if (text.trim().isEmpty()) {
            MessageToast.with(this).show(getString(R.string.type_text));
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40 * getResources().getDisplayMetrics().density);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The height from the font's top to its bottom covers ascent and descent, e.g. a top of
        // -40 and a bottom of 10 give 50 px.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)), metrics.bottom - metrics.top, Bitmap.Config.ARGB_8888);
        // Putting the baseline at -top lets the tallest glyphs reach the bitmap's top edge without
        // being clipped.
        new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
        StickerActivity.finishWith(this, bitmap);
    }
}
