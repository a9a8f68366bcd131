/*
 * Robolectric tests drive PlaybackActivity through its lifecycle and key events against a database
 * seeded with three channels and two programs, then read the player fragment, dialogs and
 * preferences to check zapping, restoring the last channel with its tracks, the volume and control
 * overlays, the track dialog, resize settings, expiry and the time-shift restart. Each test gets
 * fresh rows and a fresh activation response from seed(), launches through start(), and after
 * every action runs settle() or idle() so posted and delayed main-looper work has run before
 * anything is asserted. The tests share the static MainApplication.activateResponse, the default
 * SharedPreferences and the AppDatabase singleton with the activity under test.
 */
package nachos.stream.playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.common.collect.ImmutableList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.browse.PassCodeDialog;
import app.browse.PlayerEventListener;
import app.browse.PlayerFragment;
import app.browse.PlayerTrackSelectionListener;
import app.browse.TrackSelectionDialog;
import app.core.data.source.local.models.PinManager;
import app.data.entity.Program;
import app.epg.listeners.PlaybackParcelDecoder;
import app.epg.listeners.PlaybackParcelEncoder;
import app.epg.listeners.PlaybackSystemUiListener;
import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.MainApplication;
import nachos.stream.R;
import nachos.stream.model.io.models.ActivateResponse;
import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.activity.StartupActivity;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The activity reads and writes these default preferences, so the tests use them to seed
     * settings and to check saved keys such as playback_state and time_shift_changed.
     */
    Context ctx = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    /**
     * The controller is kept so a test can pause, stop and destroy the activity or recreate it;
     * activity must be re-read after each start or recreate because those produce a new instance.
     */
    ActivityController<PlaybackActivity> controller;
    PlaybackActivity activity;

    @Before
    public void seed() {
        // The activity starts with this static response in place; each of the four profile keys
        // maps to itself, and expiresAt keeps its default unless a test sets it.
        ActivateResponse response = new ActivateResponse();
        response.profiles = new ActivateResponse.Profiles();
        response.profiles.names = new HashMap<>();
        for (String key : new String[]{"all", "live", "movies", "series"}) response.profiles.names.put(key, key);
        MainApplication.activateResponse = response;
        AppDatabase db = AppDatabase.getInstance(ctx);
        // Clearing before inserting leaves exactly Ch1..Ch3, numbered and positioned 1..3 in one
        // group, which the zap order in the tests relies on.
        db.channelDao().deleteAll();
        List<Channel> channels = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Channel c = new Channel();
            c.name = "Ch" + i;
            c.number = i;
            c.position = i;
            c.group = "News";
            c.tvgId = "tvg" + i;
            c.url = "http://localhost:9/" + i + ".ts";
            channels.add(c);
        }
        db.channelDao().insertAll(channels);
        // Both programs belong to tvg1, Ch1: the first runs from a minute ago to a minute ahead,
        // the second starts 1 ms after it ends, giving the current and next program the control
        // view shows.
        long now = System.currentTimeMillis();
        db.programDao().deleteAll();
        db.programDao().insertAll(Arrays.asList(program("News at Ten", now - 60000, now + 60000),
                program("Weather", now + 60001, now + 120000)));
    }

    /**
     * Builds an unsaved program row for Ch1 with start and end in epoch milliseconds.
     */
    static Program program(String title, long start, long end) {
        Program p = new Program();
        p.channelTvgId = "tvg1";
        p.title = title;
        p.start = start;
        p.end = end;
        return p;
    }

    /**
     * Forty rounds of draining the main looper with a 10 ms sleep between them, about 400 ms in
     * all, so work posted to the main looper from other threads during a sleep is also run before
     * the next assertion.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * setup() takes the activity through create, start, resume and visible; with onBoarding true
     * the first test expects a notice dialog showing the code 1234 and the date 2030-01-01 from
     * these extras.
     */
    void start(boolean onBoarding) throws InterruptedException {
        Intent intent = new Intent(ctx, PlaybackActivity.class)
                .putExtra("needs_on_boarding", onBoarding)
                .putExtra("boarding_code", "1234")
                .putExtra("boarding_expire_date", "2030-01-01");
        controller = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        activity = controller.get();
        settle();
    }

    /**
     * Advances the paused main looper clock by ms and runs every task that falls due, which is how
     * the 3 s volume hide and the 60 s expiry are reached without waiting.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    PlayerFragment player() {
        return activity.playerFragment;
    }

    /**
     * Reads the URI of the player's current media item; it throws if nothing has been queued yet.
     */
    String playing() {
        return player().player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /**
     * Sends only ACTION_DOWN. The waitMs idle sits between two settles so delayed key handling
     * fires, as with the 1600 ms wait after a digit, and the extra 200 ms covers short follow-up
     * delays.
     */
    void key(int keyCode, long waitMs) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        settle();
        idle(waitMs);
        settle();
        idle(200);
        settle();
    }

    /**
     * Two track groups: English and German audio with only German selected, and one selected
     * English text track; onTracksChanged and the track dialog both take this.
     */
    static Tracks tracks() {
        Format en = new Format.Builder().setSampleMimeType("audio/mp4a-latm").setLanguage("en").build();
        Format de = new Format.Builder().setSampleMimeType("audio/mp4a-latm").setLanguage("de").build();
        Format sub = new Format.Builder().setSampleMimeType("text/vtt").setLanguage("en").build();
        return new Tracks(ImmutableList.of(
                new Tracks.Group(new TrackGroup(en, de), false, new int[]{C.FORMAT_HANDLED, C.FORMAT_HANDLED}, new boolean[]{false, true}),
                new Tracks.Group(new TrackGroup(sub), false, new int[]{C.FORMAT_HANDLED}, new boolean[]{true})));
    }

    // The notice shows once with code and expiry, the first channel plays, the
    // tracks are saved as playback_state and come back with the last channel after a restart or
    // a recreation.
    @Test
    public void playsAndRestoresLastChannelWithTracks() throws Exception {
        // a start without on-boarding and with nothing saved plays the first channel too
        start(false);
        // On a first start with nothing saved, nothing is written yet and the first channel plays.
        assertNull(prefs.getString("playback_state", null));
        assertEquals("http://localhost:9/1.ts", playing());
        // Destroying before the next start makes the new instance read only what was saved.
        controller.pause().stop().destroy();
        start(true);
        // The latest dialog is the on-boarding notice; its message must carry both extras.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("1234"));
        assertTrue(message.getText().toString().contains("2030-01-01"));
        assertEquals("http://localhost:9/1.ts", playing());

        // From channel 1, DPAD_UP zaps to channel 2.
        key(KeyEvent.KEYCODE_DPAD_UP, 0);
        assertEquals("http://localhost:9/2.ts", playing());
        // Reports the seeded tracks as if the player had changed them; after settling,
        // playback_state must be saved.
        new PlayerEventListener(player()).onTracksChanged(tracks());
        settle();
        assertNotNull(prefs.getString("playback_state", null));

        controller.pause().stop().destroy();
        // Resetting the recorded dialogs lets the null check below prove that a start without
        // on-boarding shows no notice.
        ShadowDialog.reset();
        start(false);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("http://localhost:9/2.ts", playing());
        // German comes from the selected track in tracks() and must be both stored in the
        // selection and applied as the player's first preferred audio language.
        assertEquals("de", player().selection.audioLanguage);
        assertEquals("de", player().player.getTrackSelectionParameters().preferredAudioLanguages.get(0));

        // Round trip: the encoder's call() yields a String and the decoder rebuilds a
        // PlayerSelection with the same channel id, German audio, and English text left enabled
        // because the text track was selected.
        PlayerFragment.PlayerSelection back = (PlayerFragment.PlayerSelection) new PlaybackParcelDecoder(
                (String) new PlaybackParcelEncoder(activity, player().selection).call()).call();
        assertEquals(activity.currentChannel.id, back.channelId);
        assertEquals("de", back.audioLanguage);
        assertEquals("en", back.textLanguage);
        assertFalse(back.textDisabled);

        // a recreated screen (nothing saved in its state) builds its fragments and plays again
        controller.recreate();
        activity = controller.get();
        settle();
        assertEquals("http://localhost:9/2.ts", playing());
    }

    // Up/down zap and stop at the ends, the last-channel key goes back, digits pick a number.
    @Test
    public void zaps() throws Exception {
        start(true);
        // DOWN on the first channel stays on it.
        key(KeyEvent.KEYCODE_DPAD_DOWN, 0);
        assertEquals("http://localhost:9/1.ts", playing());
        // CHANNEL_UP goes to 2 and the first DPAD_UP to 3; the second DPAD_UP is ignored at the
        // top, so 3 is still playing.
        key(KeyEvent.KEYCODE_CHANNEL_UP, 0);
        key(KeyEvent.KEYCODE_DPAD_UP, 0);
        key(KeyEvent.KEYCODE_DPAD_UP, 0);
        assertEquals("http://localhost:9/3.ts", playing());
        // The last-channel key returns to the channel played before 3, which was 2.
        key(KeyEvent.KEYCODE_LAST_CHANNEL, 0);
        assertEquals("http://localhost:9/2.ts", playing());
        // Digit 1 plays only after the 1600 ms wait, which lets the number entry complete.
        key(KeyEvent.KEYCODE_1, 1600);
        assertEquals("http://localhost:9/1.ts", playing());
        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        assertTrue(activity.isPlaylistShown());
    }

    // Volume keys move the bar, hidden 3 s later; the controls show the current
    // and next program, and the menu key hides them.
    @Test
    public void volumeAndControls() throws Exception {
        start(true);
        AudioManager audio = activity.volumeFragment.audioManager;
        // Starting at 5 means one volume-up step must show 6 on the bar, whose max must equal the
        // stream maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        settle();
        assertFalse(activity.volumeFragment.isHidden());
        assertEquals(6, activity.volumeFragment.volumeBar.getProgress());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), activity.volumeFragment.volumeBar.getMax());
        // 3100 ms is just past the 3 s hide delay.
        idle(3100);
        assertTrue(activity.volumeFragment.isHidden());

        // DPAD_RIGHT shows the control view on channel 1, the channel the seeded programs belong
        // to.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        // The reference is taken before the menu key so the same view's visibility can be checked
        // afterwards.
        View controls = player().controlView;
        assertTrue(player().controlView.isShowing());
        assertTrue(player().controlView.currentProgram.getText().toString().contains("News at Ten"));
        assertTrue(player().controlView.nextProgram.getText().toString().contains("Weather"));
        assertEquals(View.VISIBLE, player().controlView.liveView.getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.GONE, controls.getVisibility());

        // with a PIN set, locking the playing channel in the overlay shows "Locked" and hides the
        // program bar at once; unlocking brings both back
        PinManager.getInstance().pin = "1234";
        PinManager.getInstance().unlocked = false;
        // OK opens the playlist overlay so redAndPin can reach the playlist view.
        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        // The first red press locks the playing channel.
        redAndPin();
        assertEquals(View.VISIBLE, player().controlView.lockedView.getVisibility());
        assertEquals(View.GONE, player().controlView.controlsView.getVisibility());
        // The second red press plus the PIN unlocks it.
        redAndPin();
        assertEquals(View.GONE, player().controlView.lockedView.getVisibility());
        assertEquals(View.VISIBLE, player().controlView.controlsView.getVisibility());
    }

    /**
     * Focuses the playlist, presses red, then types 1234 into any added PassCodeDialog; with no
     * dialog shown only the red press happens. KEYCODE_0 + c - '0' works because the digit key
     * codes are consecutive, so '4' gives KEYCODE_4.
     */
    void redAndPin() throws InterruptedException {
        View list = activity.playlistFragment.playlistView;
        list.requestFocus();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED));
        settle();
        for (Fragment d : activity.getSupportFragmentManager().getFragments()) {
            if (d instanceof PassCodeDialog && d.isAdded()) {
                for (char c : "1234".toCharArray()) {
                    ((PassCodeDialog) d).passCodeView.requestFocus();
                    ((PassCodeDialog) d).passCodeView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
                    settle();
                }
            }
        }
    }

    // OK applies the chosen audio track and the disabled subtitles; Cancel changes nothing.
    @Test
    public void trackDialog() throws Exception {
        start(true);
        // The clicks address views by child index in the dialog root, so a layout change in
        // TrackSelectionDialog shifts which view each click reaches.
        ViewGroup root = showDialog();
        ((ViewGroup) root.getChildAt(1)).getChildAt(2).performClick();
        ((ViewGroup) root.getChildAt(3)).getChildAt(0).performClick();
        ((ViewGroup) root.getChildAt(4)).getChildAt(1).performClick();
        settle();
        // After the first round, which the class comment describes as ending on OK, text tracks
        // are disabled and exactly one override is set.
        assertTrue(player().player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        assertEquals(1, player().player.getTrackSelectionParameters().overrides.size());

        root = showDialog();
        ((ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
        ((ViewGroup) root.getChildAt(4)).getChildAt(0).performClick();
        settle();
        assertFalse(player().player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_AUDIO));
        // After the round ending on Cancel, audio is not disabled and the dialog is gone from the
        // fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tracks"));
    }

    /**
     * Builds the dialog from tracks() and the player's current parameters, with a listener that
     * applies the choice to that player, and returns its root view after settling.
     */
    ViewGroup showDialog() throws InterruptedException {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.init(tracks(), player().player.getTrackSelectionParameters(), new PlayerTrackSelectionListener(player().player));
        dialog.show(activity.getSupportFragmentManager(), "tracks");
        settle();
        return (ViewGroup) dialog.getView();
    }

    // Player settings and the resize mapping: aspect "1" fits (0), "2" zooms (4), "0" fills (3); the
    // buffer time reaches the fragment.
    @Test
    public void playerSettings() throws Exception {
        // commit() writes synchronously before the activity is built, so the start reads aspect
        // "1" and a 6000 buffer.
        prefs.edit().putString(ctx.getString(R.string.pref_aspectRatio), "1")
                .putInt(ctx.getString(R.string.pref_bufferTime), 6000).commit();
        start(true);
        PlayerFragment f = player();
        assertEquals(0, f.resizeMode);
        assertEquals(6000, f.bufferSize);
        // With a 1000 x 500 container and a 4:1 video, fit mode keeps the width and sets the
        // height to 1000 / 4 = 250.
        f.playerContainer.layout(0, 0, 1000, 500);
        f.videoAspectRatio = 4f;
        f.resizeSurface();
        assertEquals(250, f.surfaceView.getLayoutParams().height);
        prefs.edit().putString(ctx.getString(R.string.pref_aspectRatio), "2").commit();
        activity.applyPlayerSettings();
        // Zoom keeps the 500 height, so the width becomes 500 * 4 = 2000.
        f.resizeSurface();
        assertEquals(4, f.resizeMode);
        assertEquals(2000, f.surfaceView.getLayoutParams().width);
        prefs.edit().putString(ctx.getString(R.string.pref_aspectRatio), "0").commit();
        activity.applyPlayerSettings();
        // Fill mode stretches the surface to MATCH_PARENT instead of computing a size.
        f.resizeSurface();
        assertEquals(3, f.resizeMode);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, f.surfaceView.getLayoutParams().width);
    }

    // Expiry and a changed time shift open StartupActivity; fullscreen flags
    // come back after a system-UI change.
    @Test
    public void expiryTimeShiftAndFullscreen() throws Exception {
        // Expiry a minute ahead: nothing may start before it, and the 61000 ms idle passes it.
        MainApplication.activateResponse.expiresAt = System.currentTimeMillis() + 60000;
        start(false);
        View decor = activity.getWindow().getDecorView();
        // Clearing the flags and calling the listener with 0 stands in for the system showing its
        // bars; the listener must put fullscreen back.
        decor.setSystemUiVisibility(0);
        new PlaybackSystemUiListener(activity).onSystemUiVisibilityChange(0);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(61000);
        assertEquals(StartupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With expiresAt reset, the second start is driven by the time_shift_changed flag, which
        // must be cleared as the activity finishes and opens StartupActivity.
        MainApplication.activateResponse.expiresAt = 0;
        prefs.edit().putBoolean("time_shift_changed", true).commit();
        start(false);
        assertFalse(prefs.getBoolean("time_shift_changed", true));
        assertTrue(activity.isFinishing());
        assertEquals(StartupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
