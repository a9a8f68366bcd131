/*
 * Edits one type's TrackTypeSelection in place when a radio option is clicked. The edit is applied
 * to the player only when the dialog is confirmed.
 */
package app.browse;

import android.view.View;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;

/**
 * Records one choice of the track dialog: a null group stands for "Off".
 */
public final class TrackOptionClickListener implements View.OnClickListener {
    public final TrackSelectionDialog.TrackTypeSelection selection;
    public final TrackGroup trackGroup;
    public final int index;

    public TrackOptionClickListener(TrackSelectionDialog.TrackTypeSelection selection, TrackGroup trackGroup, int index) {
        this.selection = selection;
        this.trackGroup = trackGroup;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Picking a track clears the disabled flag, and picking Off sets it.
        selection.disabled = trackGroup == null;
        // Clearing first leaves at most one override for the type, which matches the single radio
        // choice per type, even across several track groups.
        selection.overrides.clear();
        if (trackGroup != null) {
            // Overrides the group to the single clicked track index.
            selection.overrides.put(trackGroup, new TrackSelectionOverride(trackGroup, index));
        }
    }
}
