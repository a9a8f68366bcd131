/*
 * Background task that saves a channel's favourite state to the database. Adding a favourite
 * places the channel after the current highest position. Removing one also drops the channel's
 * name from the favourites sync file and rewrites that file. In both cases the channel row is then
 * updated, and the DAO's update result is returned.
 */
package app.epg.listeners;

import android.content.Context;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.tv.model.io.database.local.entity.Channel;
import app.core.data.source.storage.ChannelFlagsWriter;
import app.core.data.source.storage.FavoritesMapType;

import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackFavoritesSaver implements Callable {

    public final PlaybackActivity playbackActivity;
    public final AppDatabase database;
    public final Channel favoriteItem;

    public PlaybackFavoritesSaver(PlaybackActivity playbackActivity, Channel favoriteItem, AppDatabase database) {
        this.playbackActivity = playbackActivity;
        this.favoriteItem = favoriteItem;
        this.database = database;
    }

    @Override
    public final Object call() {
        Context context = this.playbackActivity;
        Channel channel = this.favoriteItem;
        AppDatabase database = this.database;
        Objects.requireNonNull(context);
        // A newly favourited channel goes after the last one: max position + 1, e.g. max 4 gives
        // 5; fav_order, which the favourites group is sorted by, takes the same value.
        if (channel.favorite) {
            channel.position = database.channelDao().getMaxPosition(-1) + 1;
            channel.favOrder = channel.position;
        } else {
            // The sync map is keyed by channel name, so the name is the key that gets removed.
            String str = channel.name;
            Type type = new FavoritesMapType().getType();
            // The file is read with try-with-resources; if it is missing or cannot be read, the
            // sync step is skipped and the database update below still runs.
            try (FileInputStream openFileInput = context.openFileInput("favorites_sync.json")) {
                Reader reader = new InputStreamReader(openFileInput);
                HashMap hashMap = (HashMap) new Gson().fromJson(reader, type);
                reader.close();
                hashMap.remove(str);
                // The whole map, minus this channel, is written back.
                ChannelFlagsWriter.writeFavorites(context, hashMap);
            } catch (IOException ignored) {
            }
        }
        // This runs for both branches, so the favourite flag and any new position are saved
        // together.
        return database.channelDao().update(channel);
    }
}
