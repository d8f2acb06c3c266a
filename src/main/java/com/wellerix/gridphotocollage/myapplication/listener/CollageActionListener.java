/*
 * Callbacks from the collage editor's controls; ManagerCollage itself calls only onCellSelected,
 * passing true after a tap lands in a cell.
 */
package com.wellerix.gridphotocollage.myapplication.listener;

public interface CollageActionListener {
    void onScaleChanged(float scale);

    void onBorderSizeChanged(int size);

    void onBorderCornerChanged(int corner);

    void onBorderSpaceChanged(int space);

    void onCollageChanged();

    void requestChangePhoto();

    void onCellSelected(boolean selected);

    void onTransparencyChanged(int transparency);
}
