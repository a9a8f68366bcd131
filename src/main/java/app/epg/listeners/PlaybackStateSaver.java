/*
 * Consumer that stores each emitted string as playback_state in the default preferences; apply
 * writes it in the background, and a value that is not a String fails the cast.
 */
package app.epg.listeners;

import android.preference.PreferenceManager;

import io.reactivex.functions.Consumer;

import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackStateSaver implements Consumer {

    public final PlaybackActivity playbackActivity;

    public PlaybackStateSaver(PlaybackActivity playbackActivity) {
        this.playbackActivity = playbackActivity;
    }

    @Override
    public final void accept(Object obj) {
        PreferenceManager.getDefaultSharedPreferences(this.playbackActivity.getApplicationContext()).edit().putString("playback_state", (String) obj).apply();
    }
}
