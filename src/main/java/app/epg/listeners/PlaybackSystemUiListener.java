/*
 * On every system UI visibility change, re-applies the playback activity's fullscreen flags if
 * SystemUiUtil says they are needed.
 */
package app.epg.listeners;

import android.view.View;

import app.tv.util.SystemUiUtil;
import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final PlaybackActivity activity;

    public PlaybackSystemUiListener(final PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Any exception from the check or the flag update is swallowed, so this callback never
        // throws.
        try {
            if (SystemUiUtil.needsFullscreen(activity)) {
                activity.applyFullscreenFlags();
            }
        } catch (Exception exc) {
            //noinspection EmptyCatchBlock
        }
    }
}
