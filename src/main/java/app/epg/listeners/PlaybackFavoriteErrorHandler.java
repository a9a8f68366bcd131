/*
 * Error consumer for a failed favourite save: it reverts the channel's favourite flag in memory
 * and tells the user with a short toast.
 */
package app.epg.listeners;

import android.widget.Toast;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import app.tv.model.io.database.local.entity.Channel;

import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackFavoriteErrorHandler implements Consumer {

    public final PlaybackActivity playbackActivity;
    public final Channel favoriteItem;

    public PlaybackFavoriteErrorHandler(PlaybackActivity playbackActivity, Channel favoriteItem) {
        this.playbackActivity = playbackActivity;
        this.favoriteItem = favoriteItem;
    }

    @Override
    public final void accept(Object obj) {
        PlaybackActivity playbackActivity = this.playbackActivity;
        Channel channel = this.favoriteItem;
        Objects.requireNonNull(playbackActivity);
        // The flag is inverted rather than set to a fixed value, so each run undoes exactly one
        // earlier toggle; it must run at most once per failed save.
        channel.favorite = !channel.favorite;
        Toast.makeText(playbackActivity, "Could not add to favorite", Toast.LENGTH_SHORT).show();
    }
}
