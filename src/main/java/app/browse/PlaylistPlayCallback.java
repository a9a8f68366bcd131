/*
 * Holds everything needed to start a channel while the PIN prompt is open: the listener, the
 * channel, its row, its group name and the group's row. When PlaybackActivity reports an accepted
 * PIN, onPinAccepted calls playChannel with those same values. Only acceptance starts playback.
 */
package app.browse;

import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Plays a locked channel once the PIN is accepted.
 */
public final class PlaylistPlayCallback implements PlaybackActivity.PinCallback {
    public final PlaylistFragment.PlaylistListener listener;
    public final Channel channel;
    public final int position;
    public final String group;
    public final int groupPosition;

    public PlaylistPlayCallback(PlaylistFragment.PlaylistListener listener, Channel channel, int position,
                                String group, int groupPosition) {
        this.listener = listener;
        this.channel = channel;
        this.position = position;
        this.group = group;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onPinAccepted() {
        listener.playChannel(channel, position, group, groupPosition);
    }
}
