/*
 * Applies the dialog's choices to the player when one of its buttons is clicked. Starting from the
 * given parameters, it rewrites, for each type in TrackSelectionDialog.TRACK_TYPES, the disabled
 * flag and the overrides from the dialog's per-type selections. It then sets the built parameters
 * on the player held by the listener. The which argument is not read, so every button has the same
 * effect.
 */
package app.browse;

import android.content.DialogInterface;

import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import java.util.Collections;
import java.util.Map;

/**
 * Applies the track selection of the {@link TrackSelectionDialog} to the player.
 */
public final class TrackSelectionClickListener implements DialogInterface.OnClickListener {

  public final TrackSelectionParameters trackParameters;
  public final TrackSelectionDialog trackDialog;
  public final TrackSelectionDialog.TrackSelectionListener overrideHolder;

  public TrackSelectionClickListener(
    TrackSelectionParameters trackParameters,
    TrackSelectionDialog trackDialog,
    TrackSelectionDialog.TrackSelectionListener overrideHolder
  ) {
    this.trackParameters = trackParameters;
    this.trackDialog = trackDialog;
    this.overrideHolder = overrideHolder;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // buildUpon keeps every other setting of the starting parameters.
    TrackSelectionParameters.Builder builder = this.trackParameters.buildUpon();
    for (int i = 0; i < TrackSelectionDialog.TRACK_TYPES.size(); i++) {
      int trackType = TrackSelectionDialog.TRACK_TYPES.get(i);
      TrackSelectionDialog.TrackTypeSelection typeSelection =
        this.trackDialog.trackTypeSelections.get(trackType);
      // A type without a selection entry gets false here, so it is re-enabled.
      boolean isDisabled = typeSelection != null && typeSelection.disabled;
      builder.setTrackTypeDisabled(trackType, isDisabled);
      // Old overrides of this type are cleared before the dialog's are added. Types missing from
      // TRACK_TYPES keep their overrides.
      builder.clearOverridesOfType(trackType);
      TrackSelectionDialog.TrackTypeSelection overrideSelection =
        this.trackDialog.trackTypeSelections.get(trackType);
      // A missing selection yields an empty map, leaving the type with no overrides.
      Map<?, TrackSelectionOverride> trackGroupOverrides =
        overrideSelection == null
          ? Collections.emptyMap()
          : overrideSelection.overrides;
      for (TrackSelectionOverride override : trackGroupOverrides.values()) {
        builder.addOverride(override);
      }
    }
    // The listener is cast to PlayerTrackSelectionListener to reach its player; any other
    // implementation throws ClassCastException.
    TrackSelectionParameters trackParameters = builder.build();
    ((PlayerTrackSelectionListener) this.overrideHolder).player.setTrackSelectionParameters(trackParameters);
  }
}
