/*
 * An RxJava error consumer for a failed lock change on one channel.
 */
package app.epg.listeners;

import android.widget.Toast;

import io.reactivex.functions.Consumer;

import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class LockChannelErrorHandler implements Consumer {
    public final PlaybackActivity activity;
    public final Channel channel;

    public LockChannelErrorHandler(
            final PlaybackActivity activity,
            final Channel channel
    ) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void accept(Object throwable) {
        // Inverts the channel's in-memory locked flag; the throwable itself is not inspected.
        channel.locked = !channel.locked;

        // Show Toast if channel lock/unlock failed
        Toast.makeText(activity, "Could not lock channel",
                Toast.LENGTH_SHORT).show();
    }
}
