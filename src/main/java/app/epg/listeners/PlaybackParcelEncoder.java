/*
 * Serializes the current player selection into a Base64 string. It stamps the selection with the
 * current channel id, writes it into a Parcel, marshalls the bytes and encodes them without line
 * wrapping. An empty string is returned when the first marshalling fails.
 */
package app.epg.listeners;

import android.os.Parcel;
import android.util.Base64;

import java.util.concurrent.Callable;

import app.browse.PlayerFragment;

import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackParcelEncoder implements Callable {

    public final PlaybackActivity playbackActivity;
    public final PlayerFragment.PlayerSelection playerItem;

    public PlaybackParcelEncoder(PlaybackActivity playbackActivity, PlayerFragment.PlayerSelection playerItem) {
        this.playbackActivity = playbackActivity;
        this.playerItem = playerItem;
    }

    @Override
    public final Object call() {
        PlaybackActivity playbackActivity = this.playbackActivity;
        PlayerFragment.PlayerSelection playerSelection = this.playerItem;
        // The channel id is set on the passed selection itself before it is written, so the
        // encoded form names the current channel; currentChannel must be non-null here.
        playerSelection.channelId = playbackActivity.currentChannel.id;
        byte[] bytes = null;
        byte[] marshalled;
        try {
            Parcel parcel = Parcel.obtain();
            playerSelection.writeToParcel(parcel, 0);
            marshalled = parcel.marshall();
            parcel.recycle();
        } catch (Throwable ignored) {
            marshalled = null;
        }
        String result;
        if (marshalled == null) {
            result = "";
        } else {
            // The bytes that actually get encoded come from a second write and marshall of the
            // same selection.
            try {
                Parcel parcel = Parcel.obtain();
                playerSelection.writeToParcel(parcel, 0);
                byte[] marshalledAgain = parcel.marshall();
                parcel.recycle();
                bytes = marshalledAgain;
            } catch (Throwable ignored) {
            }
            // NO_WRAP keeps the result on one line, which is the form the decoder reads.
            result = Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
        return result;
    }
}
