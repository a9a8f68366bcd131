package app.core.data.source.local.models.channels;

import app.core.data.source.local.models.PinManager;
import app.tv.model.io.database.local.entity.Channel;

public final class ProgramInfo {

    /**
     * A locked channel is restricted unless a PIN was just accepted (PinManager.unlocked).
     */
    public static boolean isRestricted(Channel channel) {
        return channel.locked && !PinManager.getInstance().unlocked;
    }
}
