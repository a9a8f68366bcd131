package app.browse;

import com.google.android.exoplayer2.Player;

/**
 * Holds the player the track dialog's confirmed selection is applied to.
 */
public class PlayerTrackSelectionListener implements TrackSelectionDialog.TrackSelectionListener {
    public final Player player;

    public PlayerTrackSelectionListener(Player player) {
        this.player = player;
    }
}
