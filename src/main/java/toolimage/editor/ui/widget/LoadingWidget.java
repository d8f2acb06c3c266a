/*
 * A TextView that reports state over the list. showLoading and showError put a string resource in
 * it and make it visible, showMessage does the same for any text, and hide takes it out of the
 * layout with GONE.
 */
package toolimage.editor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import moreapps.lib.R;

// Covers the list while loading, or shows an error or a message.
public class LoadingWidget extends TextView {
    public LoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnclick(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void showLoading() {
        showMessage(getContext().getString(R.string.loading));
    }

    public void showError() {
        showMessage(getContext().getString(R.string.load_error));
    }

    public void showMessage(String message) {
        setVisibility(VISIBLE);
        setText(message);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
