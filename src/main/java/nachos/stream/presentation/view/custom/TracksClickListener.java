/*
 * Click handler for the control bar's tracks button that opens a TrackSelectionDialog built from
 * the player's current tracks and selection parameters.
 */
package nachos.stream.presentation.view.custom;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.browse.PlayerTrackSelectionListener;
import app.browse.TrackSelectionDialog;

/**
 * Opens the track selection dialog for the player the control view shows.
 */
public final class TracksClickListener implements View.OnClickListener {
    public final PlayerControlView view;

    public TracksClickListener(PlayerControlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The player field is set on the view from outside; until then a click does nothing.
        if (view.player == null) {
            return;
        }
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.init(view.player.getCurrentTracks(), view.player.getTrackSelectionParameters(),
                new PlayerTrackSelectionListener(view.player));
        // The view's context must be a FragmentActivity, or this cast throws.
        dialog.show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), null);
    }
}
