/*
 * Feeds player events back into PlayerFragment. A video size change stores the display aspect
 * ratio on the fragment and resizes the surface. A track change builds a PlayerSelection from the
 * player's disabled track types and the languages of the selected tracks, then hands it to the
 * host through listener.loadSelectedItem. The track handler reads fragment.player, so it does
 * nothing outside the span between onStart and onStop.
 */
package app.browse;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Player events: a new video size resizes the surface; new tracks are reported to the host as
 * the selection to save.
 */
public final class PlayerEventListener implements Player.Listener {
    public final PlayerFragment fragment;

    public PlayerEventListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Width over height, corrected for non-square pixels: 1440x1080 with pixel ratio 1.333
        // gives 1440*1.333/1080 ≈ 1.78. A zero height gives 0, which resizeSurface treats as
        // unknown, so the surface fills the container.
        fragment.videoAspectRatio = videoSize.height == 0 ? 0
                : videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height;
        fragment.resizeSurface();
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        // tracks are empty while a new stream loads
        if (tracks.isEmpty() || fragment.player == null) {
            return;
        }
        TrackSelectionParameters parameters = fragment.player.getTrackSelectionParameters();
        PlayerFragment.PlayerSelection selection = new PlayerFragment.PlayerSelection();
        selection.audioDisabled = parameters.disabledTrackTypes.contains(C.TRACK_TYPE_AUDIO);
        selection.textDisabled = parameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT);
        // Only selected tracks set a language, which may be null. If several tracks of one type
        // are selected, the last one visited wins.
        for (Tracks.Group group : tracks.getGroups()) {
            for (int i = 0; i < group.length; i++) {
                if (!group.isTrackSelected(i)) {
                    continue;
                }
                if (group.getType() == C.TRACK_TYPE_AUDIO) {
                    selection.audioLanguage = group.getTrackFormat(i).language;
                } else if (group.getType() == C.TRACK_TYPE_TEXT) {
                    selection.textLanguage = group.getTrackFormat(i).language;
                }
            }
        }
        // channelId is not set here, so it stays 0.
        fragment.listener.loadSelectedItem(selection);
    }
}
