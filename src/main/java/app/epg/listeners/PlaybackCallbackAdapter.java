package app.epg.listeners;

import app.core.ui.view.adapter.ChannelAdapter;
import nachos.stream.presentation.view.activity.PlaybackActivity;

/**
 * Declares no callback methods itself; it only keeps the activity reference.
 */
public final class PlaybackCallbackAdapter implements ChannelAdapter.Callback {
    public final PlaybackActivity activity;

    public PlaybackCallbackAdapter(final PlaybackActivity activity) {
        this.activity = activity;
    }
}
