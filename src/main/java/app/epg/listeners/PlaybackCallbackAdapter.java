package app.epg.listeners;

import app.core.ui.view.adapter.ChannelAdapter;
import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.presentation.view.activity.PlaybackActivity;

/**
 * Receives the channel restorePlaylistState waited for, once the adapter holds its group.
 */
public final class PlaybackCallbackAdapter implements ChannelAdapter.Callback {
    public final PlaybackActivity activity;

    public PlaybackCallbackAdapter(final PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelReady(Channel channel) {
        // currentChannel is only filled in when nothing has set it in the meantime.
        if (activity.currentChannel == null) {
            activity.currentChannel = channel;
            // The player is restored only once a channel is known.
            if (activity.needsPlayerRestore) {
                activity.restorePlayer();
            }
        }
    }
}
