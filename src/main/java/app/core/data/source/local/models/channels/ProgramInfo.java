package app.core.data.source.local.models.channels;

import app.tv.model.io.database.local.entity.Channel;

public final class ProgramInfo {

    /**
     * A locked channel is restricted: the player shows it as locked, without its program bar.
     */
    public static boolean isRestricted(Channel channel) {
        return channel.locked;
    }
}
