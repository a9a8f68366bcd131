package app.epg.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.tv.presentation.guide.adapter.EpgGuideAdapter.Direction;
import nachos.stream.presentation.view.activity.EpgActivity;

public final class EpgKeyListener implements View.OnKeyListener {
    public final EpgActivity activity;
    public EpgKeyListener(final EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled = true;

        // Key-up is never consumed; only the other actions move focus.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        // Right and left move focus through guideAdapter; other keys return false so default
        // handling applies.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                activity.guideAdapter.moveFocus(Direction.FORWARD);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                activity.guideAdapter.moveFocus(Direction.BACKWARD);
                break;
            }
            default: {
                handled = false;
                break;
            }
        }

        return handled;
    }
}
