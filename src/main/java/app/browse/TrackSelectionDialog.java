/*
 * Dialog for picking the audio and subtitle tracks. init must run before the view is created,
 * because onCreateView reads tracks and trackTypeSelections. init copies the player's parameters
 * into one TrackTypeSelection per type. onCreateView builds one radio group per type, and each
 * option's TrackOptionClickListener edits that type's selection in place. onClickListener, a
 * TrackSelectionClickListener holding the original parameters, this dialog and the listener, is
 * what OK uses to apply the edited selections.
 */
package app.browse;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nachos.stream.R;

/**
 * Lists the audio and subtitle tracks, one choice per type ("Off" disables the type); OK applies
 * them through onClickListener, Cancel only closes.
 */
public class TrackSelectionDialog extends DialogFragment {
    /**
     * Also sets the order of the sections: audio first, then subtitles.
     */
    public static final List<Integer> TRACK_TYPES = Arrays.asList(C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT);

    /**
     * Keyed by C.TRACK_TYPE_* values and filled only by init.
     */
    public final Map<Integer, TrackTypeSelection> trackTypeSelections = new HashMap<>();
    public DialogInterface.OnClickListener onClickListener;
    public Tracks tracks;

    /**
     * Starts each type from the player's parameters: its disabled flag and its overrides.
     */
    public void init(Tracks tracks, TrackSelectionParameters parameters, TrackSelectionListener listener) {
        this.tracks = tracks;
        onClickListener = new TrackSelectionClickListener(parameters, this, listener);
        for (int type : TRACK_TYPES) {
            TrackTypeSelection selection = new TrackTypeSelection();
            selection.disabled = parameters.disabledTrackTypes.contains(type);
            // Overrides of other types are skipped. Each kept override is keyed by its media track
            // group, so onCreateView can look it up per group.
            for (TrackSelectionOverride override : parameters.overrides.values()) {
                if (override.getType() == type) {
                    selection.overrides.put(override.mediaTrackGroup, override);
                }
            }
            // A later init call replaces the entry for the same type.
            trackTypeSelections.put(type, selection);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        for (int type : TRACK_TYPES) {
            TrackTypeSelection selection = trackTypeSelections.get(type);
            TextView title = new TextView(context);
            title.setText(type == C.TRACK_TYPE_AUDIO ? R.string.track_audio : R.string.track_text);
            root.addView(title);
            RadioGroup group = new RadioGroup(context);
            // Off always comes first in each section and is checked when the type is disabled. Its
            // null group makes the click listener disable the type.
            addOption(group, getString(R.string.track_off), selection, null, 0, selection.disabled);
            // All groups of one type share this RadioGroup, so only one track per type can be
            // chosen.
            for (Tracks.Group trackGroup : tracks.getGroups()) {
                if (trackGroup.getType() != type) {
                    continue;
                }
                TrackGroup mediaGroup = trackGroup.getMediaTrackGroup();
                // Null when this group has no override of its own.
                TrackSelectionOverride override = selection.overrides.get(mediaGroup);
                for (int i = 0; i < trackGroup.length; i++) {
                    Format format = trackGroup.getTrackFormat(i);
                    // Uses the label, then the language, then a 1-based number: a third track with
                    // neither shows "3".
                    String label = format.label != null ? format.label
                            : format.language != null ? format.language : String.valueOf(i + 1);
                    // checked: the overridden track, or the playing one when the type has no override
                    boolean checked = !selection.disabled && (override != null
                            ? override.trackIndices.contains(i)
                            : selection.overrides.isEmpty() && trackGroup.isTrackSelected(i));
                    addOption(group, label, selection, mediaGroup, i, checked);
                }
            }
            root.addView(group);
        }
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.track_cancel);
        cancel.setOnClickListener(new DismissClickListener(this));
        Button ok = new Button(context);
        ok.setText(R.string.confirm);
        ok.setOnClickListener(new ConfirmClickListener(this));
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        return root;
    }

    public void addOption(RadioGroup group, String label, TrackTypeSelection selection,
                          TrackGroup trackGroup, int index, boolean checked) {
        RadioButton button = new RadioButton(group.getContext());
        button.setId(View.generateViewId());
        button.setText(label);
        // Checked before addView. If several options come out checked, RadioGroup keeps the last
        // one added.
        button.setChecked(checked);
        // Each button holds its own group and index. A click only edits the selection; nothing
        // reaches the player until OK.
        button.setOnClickListener(new TrackOptionClickListener(selection, trackGroup, index));
        group.addView(button);
    }

    /**
     * The choice for one track type: disabled, or overrides keyed by their track group.
     */
    public static class TrackTypeSelection {
        /**
         * Set by Off and cleared by choosing any track.
         */
        public boolean disabled;
        /**
         * After init it may hold overrides for several groups of the type; after a click it holds
         * at most one.
         */
        public final Map<TrackGroup, TrackSelectionOverride> overrides = new HashMap<>();
    }

    /**
     * The receiver of the confirmed selection (a PlayerTrackSelectionListener).
     */
    public interface TrackSelectionListener {
    }
}
