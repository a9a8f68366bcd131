/*
 * Saves a channel's lock state. When the channel is unlocked, it removes the channel's name from
 * the locked.json map in app-private storage and writes the map back. It then updates the channel
 * row through EpgDao and returns that call's result.
 */
package app.epg.listeners;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.Callable;

import app.core.data.source.storage.ChannelFlagsWriter;
import app.tv.model.io.database.local.entity.Channel;
import app.tv.model.io.json.LockMapType;
import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class UnlockChannelTask implements Callable {
    public final PlaybackActivity activity;
    public final Channel channel;
    public final AppDatabase database;

    public UnlockChannelTask(
            final PlaybackActivity activity,
            final Channel channel, final AppDatabase database
    ) {
        this.activity = activity;
        this.channel = channel;
        this.database = database;
    }

    @Override
    public Object call() {
        // Only an unlocked channel touches the file; a locked one goes straight to the database
        // update.
        if (!channel.locked) {
            // Drop the channel from the stored map of locked channels
            final String key = channel.name;
            final Type type = new LockMapType().getType();
            try (FileInputStream stream = activity.openFileInput("locked.json")) {
                final Reader reader = new InputStreamReader(stream);
                final HashMap map = (HashMap) new Gson().fromJson(reader, type);
                reader.close();
                // The map is keyed by channel name, so channels sharing a name share one entry;
                // removing an absent name leaves the map unchanged.
                map.remove(key);
                ChannelFlagsWriter.writeLocked(activity, map);
            } catch (IOException exception) {
                // ignored
            }
        }

        // Runs even when the file step hit an IOException, such as locked.json not existing yet.
        return database.epgDao().update(channel);
    }
}
