/*
 * Turns a Base64 string back into a player selection by unmarshalling its bytes into a Parcel and
 * reading it with the type's creator. Any failure returns null instead of throwing.
 */
package app.epg.listeners;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.concurrent.Callable;

import app.browse.PlayerFragment;

public final class PlaybackParcelDecoder implements Callable {

    public final String encodedString;

    public PlaybackParcelDecoder(String encodedString) {
        this.encodedString = encodedString;
    }

    @Override
    public final Object call() {
        PlayerFragment.PlayerSelection playerSelection = null;
        String str = this.encodedString;
        byte[] bytes;
        try {
            // NO_WRAP matches the encoder's single-line output; invalid Base64 throws, and that is
            // caught below, giving null.
            bytes = Base64.decode(str, Base64.NO_WRAP);
            if (bytes == null) {
                return playerSelection;
            }
        } catch (Exception ignored) {
            return playerSelection;
        }
        Parcel parcel = Parcel.obtain();
        try {
            Parcelable.Creator<PlayerFragment.PlayerSelection> creator = PlayerFragment.PlayerSelection.CREATOR;
            parcel.unmarshall(bytes, 0, bytes.length);
            // The read position must go back to 0 after unmarshall, otherwise the creator would
            // start reading at the end of the data.
            parcel.setDataPosition(0);
            playerSelection = creator.createFromParcel(parcel);
        } catch (Throwable ignored) {
        } finally {
            // The parcel is recycled on every path, including a failed read.
            parcel.recycle();
        }
        return playerSelection;
    }
}
