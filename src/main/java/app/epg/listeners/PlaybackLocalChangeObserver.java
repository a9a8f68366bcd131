package app.epg.listeners;

import io.reactivex.functions.Consumer;

import app.browse.PlayerFragment;

import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackLocalChangeObserver implements Consumer {

    public final PlaybackActivity playbackActivity;

    public PlaybackLocalChangeObserver(PlaybackActivity playbackActivity) {
        this.playbackActivity = playbackActivity;
    }

    @Override
    public final void accept(Object obj) {
        PlaybackActivity playbackActivity = this.playbackActivity;
        // The restored selection is stored and needsPlayerRestore set before playback. With no
        // current channel, the one at currentPosition is taken; if that is null too, only the views
        // refresh.
        playbackActivity.selectedPlayerItem = (PlayerFragment.PlayerSelection) obj;
        playbackActivity.needsPlayerRestore = true;
        if (playbackActivity.currentChannel == null) {
            playbackActivity.currentChannel = playbackActivity.playlistFragment.getChannel(playbackActivity.currentPosition);
        }
        if (playbackActivity.currentChannel != null) {
            playbackActivity.restorePlayer();
        }
        playbackActivity.updateViews();
    }
}
