package app.tv.model.io.database.local.entity;

import androidx.room.Embedded;

/**
 * A list row wrapping one channel.
 */
public class ChannelItem {
    @Embedded
    public Channel channel;
}
