/*
 * Resizes the video surface whenever the player container is laid out, because resizeSurface needs
 * the container's width and height, which are 0 before the first layout.
 */
package app.browse;

import android.view.View;

public final class PlayerLayoutListener implements View.OnLayoutChangeListener {
    public final PlayerFragment fragment;

    public PlayerLayoutListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        fragment.resizeSurface();
    }
}
