/*
 * Runnable that plays the channel at a fixed playlist position, passing along the playlist's
 * selected group and that group's position.
 */
package app.epg.listeners;

import app.tv.model.io.database.local.entity.Channel;

import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

public final class PlaybackSwitchChannelRunnable implements Runnable {

    public final PlaybackActivity playbackActivity;
    public final int position;

    public PlaybackSwitchChannelRunnable(PlaybackActivity playbackActivity, int position) {
        this.playbackActivity = playbackActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        PlaybackActivity playbackActivity = this.playbackActivity;
        int i = this.position;
        PlaylistFragment playlistFragment = playbackActivity.playlistFragment;
        // If the playlist fragment is gone or the position holds no channel, the run does nothing.
        if (playlistFragment != null) {
            Channel channel = playlistFragment.getChannel(i);
            if (channel != null) {
                // The group and group position are read at run time, so a delayed run uses the
                // selection current at that moment rather than when it was posted.
                playbackActivity.playChannel(channel, i, playbackActivity.playlistFragment.getSelectedGroup(), playbackActivity.playlistFragment.selectedGroupPosition);
            }
        }
    }
}
