/*
 * Lets left and right D-pad presses on the guide move focus through epgAdapter, leaving every
 * other key to default handling.
 */
package app.epg.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.core.presentation.view.adapters.EpgAdapter.Direction;
import nachos.stream.presentation.view.activity.EpgActivity;

public final class EpgKeyListener implements View.OnKeyListener {
    public final EpgActivity activity;
    public EpgKeyListener(final EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled = true;

        // Key-up events are passed on unhandled, so a press moves focus on its down event only.
        // Holding the key sends repeated down events, each of which moves focus again.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        // Right and left move focus through epgAdapter; other keys return false so default
        // handling applies.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                activity.epgAdapter.moveFocus(Direction.FORWARD);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                activity.epgAdapter.moveFocus(Direction.BACKWARD);
                break;
            }
            // Returning false lets the view and activity handle up, down, center and other keys as
            // usual.
            default: {
                handled = false;
                break;
            }
        }

        return handled;
    }
}
