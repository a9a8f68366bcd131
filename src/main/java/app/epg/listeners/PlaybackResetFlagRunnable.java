/*
 * Runnable that, when run, sets the shared AppState.interacting flag back to false, whichever
 * thread or delay runs it.
 */
package app.epg.listeners;

import java.util.Objects;

import app.core.model.data.state.AppState;

import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackResetFlagRunnable implements Runnable {

    public final PlaybackActivity playbackActivity;

    public PlaybackResetFlagRunnable(PlaybackActivity playbackActivity) {
        this.playbackActivity = playbackActivity;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(this.playbackActivity);
        // Resets the shared AppState.interacting flag; the activity is only null-checked.
        AppState.interacting.set(false);
    }
}
