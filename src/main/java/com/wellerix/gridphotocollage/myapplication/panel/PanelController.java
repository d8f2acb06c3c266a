/*
 * Controls the bottom bar's visibility and the leave-editor confirmation for PhotoCollageActivity.
 * hidePanel and handleBackPressed work as a pair: once the bar is hidden, the next Back restores
 * it and is consumed.
 */
package com.wellerix.gridphotocollage.myapplication.panel;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.PhotoCollageActivity;

/** The bottom tool bar: hidden for a save, back on Back; and the exit question. */
public class PanelController {

    private final PhotoCollageActivity activity;
    private final View panel;

    public PanelController(PhotoCollageActivity activity, FrameLayout mainView) {
        this.activity = activity;
        // Looked up once, so the main view must contain layoutBottomBar.
        panel = mainView.findViewById(R.id.layoutBottomBar);
    }

    public void hidePanel() {
        panel.setVisibility(View.GONE);
    }

    // shows the bar again when hidden; true if it was
    public boolean handleBackPressed() {
        // While the bar is visible, Back is left to the caller.
        if (panel.getVisibility() == View.VISIBLE)
            return false;
        panel.setVisibility(View.VISIBLE);
        return true;
    }

    public void showExitDialog() {
        // Yes finishes the activity without saving; No only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("Leave the editor? The collage is not saved.")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> activity.finish())
                .setNegativeButton(android.R.string.no, null)
                .show();
    }
}
