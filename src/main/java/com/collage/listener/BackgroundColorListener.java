/*
 * Callback that carries a newly chosen background colour as an int.
 */
package com.collage.listener;

public interface BackgroundColorListener {
    void onColorChanged(int color);
}
