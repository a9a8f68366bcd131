/*
 * Runnable that restarts the app flow by opening the startup screen and then closing the playback
 * screen.
 */
package app.epg.listeners;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.activity.StartupActivity;

public final class PlaybackRestartRunnable implements Runnable {

    public final PlaybackActivity playbackActivity;

    public PlaybackRestartRunnable(PlaybackActivity playbackActivity) {
        this.playbackActivity = playbackActivity;
    }

    @Override
    public final void run() {
        PlaybackActivity playbackActivity = this.playbackActivity;
        // Restarts only when the lifecycle state is RESUMED or later; otherwise this run does
        // nothing.
        if (playbackActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // finish runs after startActivity, so the playback screen closes only once the startup
            // screen has been requested.
            playbackActivity.startActivity(new Intent(playbackActivity, StartupActivity.class));
            playbackActivity.finish();
        }
    }
}
