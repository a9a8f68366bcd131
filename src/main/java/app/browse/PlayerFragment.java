/*
 * Hosts the ExoPlayer playback screen. onCreateView inflates the layout and wires the key and
 * layout listeners on the container. onStart asks the host to apply settings, builds a player
 * whose load control comes from bufferSize, attaches the surface and the event and format
 * listeners, and then asks the host to restore state. onStop cancels a pending typed number and
 * releases the player. player is non-null only between onStart and onStop; play and
 * PlayerEventListener.onTracksChanged check for it. The helper listeners in this package read and
 * write the public fields directly.
 */
package app.browse;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;

import app.core.data.source.local.models.channels.ProgramInfo;
import app.tv.model.io.database.local.entity.Channel;

import nachos.stream.R;
import nachos.stream.presentation.view.custom.PlayerControlView;

/**
 * The full-screen ExoPlayer. The player is built in onStart from the settings (RESIZE_MODE:
 * 0 fit, 3 fill, 4 zoom; BUFFER_SIZE in ms) and released in onStop; remote keys on the
 * container go to the {@link PlayerListener}.
 */
public class PlayerFragment extends Fragment {
    public Channel currentItem;
    public PlayerControlView controlView;
    public View playerContainer;
    public SurfaceView surfaceView;
    public PlayerSelection selection;
    /**
     * Only 3 leaves the surface at MATCH_PARENT. 0 fits the video, and every other value crops
     * like 4.
     */
    public int resizeMode = 3;
    /**
     * Milliseconds. Playback starts once this much is buffered, and the minimum and maximum buffer
     * are raised to at least the library's default minimum.
     */
    public int bufferSize = 2500;
    public ExoPlayer player;
    /**
     * Set, together with activeProgramId, to the channel id by play.
     */
    public int shownProgramId;
    public int activeProgramId;
    public PlayerListener listener;
    public float videoAspectRatio;
    /**
     * Digits typed so far, built up by PlayerKeyListener and read and reset to 0 by
     * PlayerNumberRunnable.
     */
    public int typedNumber;
    /**
     * One shared instance, so that removeCallbacks can cancel the task already posted before a new
     * one is posted.
     */
    public final Runnable numberRunnable = new PlayerNumberRunnable(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PlayerListener; otherwise this cast throws
        // ClassCastException.
        listener = (PlayerListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key keeps the field's default.
            resizeMode = args.getInt("RESIZE_MODE", resizeMode);
            bufferSize = args.getInt("BUFFER_SIZE", bufferSize);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_player, container, false);
        playerContainer = v;
        surfaceView = v.findViewById(R.id.player_surface);
        controlView = v.findViewById(R.id.player_controls);
        // Scoped to the activity, so every fragment of that activity shares one ProgramViewModel.
        controlView.programViewModel = new ViewModelProvider(requireActivity()).get(ProgramViewModel.class);
        playerContainer.setOnKeyListener(new PlayerKeyListener(this));
        playerContainer.addOnLayoutChangeListener(new PlayerLayoutListener(this));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // settings first, so the new player gets the current buffer and resize mode
        listener.applyPlayerSettings();
        // The minimum and maximum buffer both become max(bufferSize, default minimum). They
        // therefore never fall below the playback-start amounts, and the maximum is never below
        // the minimum, whatever bufferSize is.
        int minBuffer = Math.max(bufferSize, DefaultLoadControl.DEFAULT_MIN_BUFFER_MS);
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(minBuffer, minBuffer, bufferSize, bufferSize)
                .build();
        // Each onStart builds a fresh player; onStop releases the previous one.
        player = new ExoPlayer.Builder(requireContext()).setLoadControl(loadControl).build();
        player.setVideoSurfaceView(surfaceView);
        player.addListener(new PlayerEventListener(this));
        player.addAnalyticsListener(new PlayerFormatListener(this));
        controlView.player = player;
        // Uses the ratio of the last stream until onVideoSizeChanged reports the new one.
        resizeSurface();
        // plays the saved channel with its saved tracks once the state is decoded
        listener.restoreSavedState();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a typed number from selecting a channel after the player is gone.
        playerContainer.removeCallbacks(numberRunnable);
        // The control view drops its reference before release, so it never holds a released
        // player.
        controlView.player = null;
        player.release();
        // Clearing the field makes play and onTracksChanged skip their work until the next
        // onStart.
        player = null;
    }

    /**
     * Streams the channel's url with the saved track choices; without a player only currentItem is
     * kept.
     */
    public void play(Channel channel, boolean playWhenReady) {
        currentItem = channel;
        if (channel == null || player == null) {
            return;
        }
        activeProgramId = channel.id;
        shownProgramId = channel.id;
        // Applied before setMediaItem, so the preferred languages and disabled types govern the
        // track choice of the new stream.
        if (selection != null) {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                    .setPreferredAudioLanguage(selection.audioLanguage)
                    .setPreferredTextLanguage(selection.textLanguage)
                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, selection.audioDisabled)
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, selection.textDisabled)
                    .build());
        }
        player.setMediaItem(MediaItem.fromUri(channel.url));
        player.prepare();
        // With false, the stream is prepared but stays paused.
        player.setPlayWhenReady(playWhenReady);

        controlView.channel = channel;
        controlView.setLiveMode(true);
        controlView.setLocked(channel.locked);
        // Restricted channels hide the controls row.
        controlView.controlsView.setVisibility(ProgramInfo.isRestricted(channel) ? View.GONE : View.VISIBLE);
        controlView.refresh();
    }

    /**
     * Sizes the surface for the resize mode: 3 fills the container, 0 fits the video inside it,
     * 4 crops the video to cover it.
     */
    public void resizeSurface() {
        int width = playerContainer.getWidth();
        int height = playerContainer.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Falls back to filling the container in mode 3, when the ratio is unknown, or before the
        // first layout, when the container size is 0.
        if (resizeMode != 3 && videoAspectRatio > 0 && width > 0 && height > 0) {
            // fit shrinks the side where the video is narrower, zoom grows the other one
            if ((videoAspectRatio > (float) width / height) == (resizeMode == 0)) {
                params.width = width;
                params.height = Math.round(width / videoAspectRatio);
            } else {
                params.width = Math.round(height * videoAspectRatio);
                params.height = height;
            }
        }
        ViewGroup.LayoutParams old = surfaceView.getLayoutParams();
        // Skips an unneeded relayout, which would run the container's layout listener and this
        // method again.
        if (old.width != params.width || old.height != params.height) {
            surfaceView.setLayoutParams(params);
        }
    }

    /**
     * Implemented by the host activity.
     */
    public interface PlayerListener {
        void onFormatChanged(Format videoFormat);

        void playPreviousItem();

        void playNextItem();

        /**
         * Called first in onStart, before the player is built, so resizeMode and bufferSize can be
         * updated.
         */
        void applyPlayerSettings();

        void playPreviousChannel();

        /**
         * Receives the selection that onTracksChanged builds from the playing tracks.
         */
        void loadSelectedItem(PlayerSelection selection);

        /**
         * Called last in onStart, once the player exists.
         */
        void restoreSavedState();

        void togglePlaylist();

        /**
         * Zero-based position: typed number n arrives as n - 1.
         */
        void selectChannelAt(int position);

        /**
         * While it returns true, PlayerKeyListener passes every key on.
         */
        boolean isPlaylistShown();
    }

    /**
     * The track choice saved as playback_state: preferred audio and subtitle languages and which of
     * the two types are off, with the channel it was made on.
     */
    public static class PlayerSelection implements Parcelable {
        /**
         * PlayerEventListener leaves it at 0.
         */
        public int channelId;
        public String audioLanguage;
        public String textLanguage;
        public boolean audioDisabled;
        public boolean textDisabled;

        public static final Parcelable.Creator<PlayerSelection> CREATOR = new Parcelable.Creator<PlayerSelection>() {
            @Override
            public PlayerSelection createFromParcel(Parcel in) {
                PlayerSelection selection = new PlayerSelection();
                selection.channelId = in.readInt();
                selection.audioLanguage = in.readString();
                selection.textLanguage = in.readString();
                // Booleans travel as ints: 1 for true, and any nonzero value is read back as true.
                selection.audioDisabled = in.readInt() != 0;
                selection.textDisabled = in.readInt() != 0;
                return selection;
            }

            @Override
            public PlayerSelection[] newArray(int size) {
                return new PlayerSelection[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Must keep the same field order as createFromParcel, or the values land in the wrong
            // fields.
            out.writeInt(channelId);
            out.writeString(audioLanguage);
            out.writeString(textLanguage);
            out.writeInt(audioDisabled ? 1 : 0);
            out.writeInt(textDisabled ? 1 : 0);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written.
            return 0;
        }
    }
}
