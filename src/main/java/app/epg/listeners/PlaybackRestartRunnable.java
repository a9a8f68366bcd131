package app.epg.listeners;

import android.content.Intent;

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
        // Restarts only when the state in d.b_3 is RESUMED or later; otherwise this run does
        // nothing.
        if (playbackActivity.d.b_3.compareTo(e.o.h_2.b.RESUMED) >= 0) {
            playbackActivity.startActivity(new Intent(playbackActivity, StartupActivity.class));
            playbackActivity.finish();
        }
    }
}
