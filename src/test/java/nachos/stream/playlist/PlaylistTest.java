/*
 * Robolectric tests cover the playlist overlay of PlaybackActivity with four channels in two
 * groups, News for Ch1 and Ch2 and Sport for Ch3 and Ch4, plus one program on Ch1. They check
 * group navigation and playing from the overlay, favourites and moving them, PIN locks on channels
 * and groups, and ChannelUpdateTask run straight against the database. Keys go to a given view
 * through press(), which focuses, dispatches and settles for each key, and assertions read the
 * fragment's adapters, toasts, the PIN dialog and the default preferences. The PinManager
 * singleton and the static activation response are set in seed() because they persist between
 * tests.
 */
package nachos.stream.playlist;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.browse.ChannelUpdateTask;
import app.browse.PassCodeDialog;
import app.core.data.source.local.models.PinManager;
import app.data.entity.Program;
import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.MainApplication;
import nachos.stream.model.io.models.ActivateResponse;
import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    Context ctx = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    /**
     * The database singleton serves both the seeding and the raw queries in reorderRules and
     * favourites().
     */
    AppDatabase db = AppDatabase.getInstance(ctx);
    PlaybackActivity activity;
    PlaylistFragment f;

    @Before
    public void seed() {
        ActivateResponse response = new ActivateResponse();
        response.profiles = new ActivateResponse.Profiles();
        response.profiles.names = new HashMap<>();
        for (String key : new String[]{"all", "live", "movies", "series"}) response.profiles.names.put(key, key);
        MainApplication.activateResponse = response;
        // the one-shot unlock is process state that an earlier test may have left set
        PinManager.getInstance().unlocked = false;
        db.channelDao().deleteAll();
        List<Channel> channels = new ArrayList<>();
        // The first two channels fall in News and the last two in Sport, giving the group list
        // Favorites, all, News, Sport.
        for (int i = 1; i <= 4; i++) {
            Channel c = new Channel();
            c.name = "Ch" + i;
            c.number = i;
            c.group = i <= 2 ? "News" : "Sport";
            c.tvgId = "tvg" + i;
            c.url = "http://localhost:9/" + i + ".ts";
            channels.add(c);
        }
        db.channelDao().insertAll(channels);
        Program p = new Program();
        p.channelTvgId = "tvg1";
        p.title = "Headlines";
        // The program began an hour ago and lasts four hours, so one quarter has elapsed and the
        // progress bar is expected at 25.
        p.start = System.currentTimeMillis() - 3600000;
        p.end = p.start + 4 * 3600000;
        db.programDao().deleteAll();
        db.programDao().insertAll(Arrays.asList(p));
    }

    void start() {
        // Started without extras, so no on-boarding notice is involved.
        activity = Robolectric.buildActivity(PlaybackActivity.class, new Intent(ctx, PlaybackActivity.class)).setup().get();
        f = activity.playlistFragment;
        settle();
        // OK on the player opens the overlay
        press(activity.playerFragment.playerContainer, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /**
     * Sixty rounds of draining the main looper with 5 ms sleeps; the interrupt is swallowed so
     * callers need not declare it.
     */
    static void settle() {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
    }

    void press(View view, int... keys) {
        for (int key : keys) {
            // Focus is requested before every key because an earlier key may have moved it
            // elsewhere.
            view.requestFocus();
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            settle();
        }
    }

    /**
     * Channel names in adapter order, the order the overlay lists them.
     */
    List<String> listed() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < f.channelAdapter.getItemCount(); i++) names.add(f.channelAdapter.getChannel(i).name);
        return names;
    }

    /**
     * Returns the first added PassCodeDialog, or null; pin() and the title checks fail with a
     * NullPointerException when none is shown.
     */
    PassCodeDialog pinDialog() {
        for (Fragment d : activity.getSupportFragmentManager().getFragments())
            if (d instanceof PassCodeDialog && d.isAdded()) return (PassCodeDialog) d;
        return null;
    }

    void pin(String code) {
        // Each digit character maps to its key code by offset from KEYCODE_0.
        for (char c : code.toCharArray()) press(pinDialog().passCodeView, KeyEvent.KEYCODE_0 + c - '0');
    }

    // OK opens the overlay with the selected channel's program; moving along the groups lists
    // each group; OK plays a channel and shows its name; OK on the playing channel closes the overlay.
    @Test
    public void overlayGroupsAndPlay() {
        start();
        assertTrue(activity.isPlaylistShown());
        assertFalse(f.isHidden());
        // The group list starts with Favorites and all, then the channel groups in order.
        assertEquals(Arrays.asList("Favorites", "all", "News", "Sport"), f.groupAdapter.groups);
        assertEquals(Arrays.asList("Ch1", "Ch2", "Ch3", "Ch4"), listed());
        // The overlay opens on Ch1, so the seeded program and its 25 percent progress are shown.
        assertEquals("Headlines", f.programTitle.getText().toString());
        assertEquals(25, f.programProgress.getProgress());
        // RIGHT moves from all to News, and the next RIGHT to Sport.
        press(f.groupsRecyclerView, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Arrays.asList("Ch1", "Ch2"), listed());
        press(f.groupsRecyclerView, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Arrays.asList("Ch3", "Ch4"), listed());
        assertEquals("Sport", f.getSelectedGroup());
        // The selected Sport channel has no program row, so the program pane is hidden.
        assertEquals(View.GONE, f.programInfoPane.getVisibility());
        // DOWN selects Ch4 and OK plays it.
        press(f.playlistView, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Ch4", activity.playerFragment.currentItem.name);
        assertEquals("Ch4", f.channelPlaying.getText().toString());
        // The saved group position is 3, Sport's index in the group list.
        assertEquals(3, prefs.getInt("group_position", -1));
        press(f.playlistView, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.isPlaylistShown());
    }

    // Yellow favourites channels in that order, green + up moves one, yellow removes it.
    @Test
    public void favouritesOrderAndReorder() {
        start();
        // Two DOWNs reach Ch3 and yellow adds it to favourites.
        press(f.playlistView, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PROG_YELLOW);
        assertEquals("Added `Ch3`", ShadowToast.getTextOfLatestToast());
        // Two UPs return to Ch1, which yellow adds second; LEFT then moves from all to Favorites,
        // listed in the order added.
        press(f.playlistView, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_PROG_YELLOW);
        press(f.groupsRecyclerView, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(Arrays.asList("Ch3", "Ch1"), listed());
        // DOWN selects Ch1 in row 1, green starts the move, UP carries it to row 0 and green ends
        // it, leaving the selection on row 0.
        press(f.playlistView, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PROG_GREEN, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_PROG_GREEN);
        assertEquals(Arrays.asList("Ch1", "Ch3"), listed());
        assertEquals(0, f.channelAdapter.selection.position);
        // Yellow on a channel already in favourites removes it.
        press(f.playlistView, KeyEvent.KEYCODE_PROG_YELLOW);
        assertEquals("Removed `Ch1`", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ch3"), listed());
    }

    // The first lock sets the PIN; a locked channel asks for it before playing, a wrong one
    // is refused; a group lock is kept in locked_groups and locks its channels after a restart.
    @Test
    public void pinLocksChannelsAndGroups() {
        start();
        // DOWN selects Ch2; the first red press asks for a new PIN.
        press(f.playlistView, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PROG_RED);
        assertEquals("Enter new PIN", pinDialog().titleView.getText().toString());
        pin("1234");
        assertEquals("1234", prefs.getString("pin", null));
        assertEquals("Locked `Ch2`", ShadowToast.getTextOfLatestToast());
        // Index 1 is Ch2 in the all list.
        assertTrue(f.getChannel(1).locked);

        // OK on the locked Ch2 asks for the PIN before playing it.
        press(f.playlistView, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotEquals("Ch2", activity.playerFragment.currentItem == null ? null : activity.playerFragment.currentItem.name);
        assertEquals("Enter PIN", pinDialog().titleView.getText().toString());
        // A wrong PIN keeps the dialog open with an error title and does not play.
        pin("9999");
        assertEquals("Invalid PIN", pinDialog().titleView.getText().toString());
        pin("1234");
        assertEquals("Ch2", activity.playerFragment.currentItem.name);

        // the unlock just given covers the next request, so no dialog for the group
        press(f.groupsRecyclerView, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_PROG_RED);
        // RIGHT moves from all to News at index 2 and red locks it, saving the group name in
        // locked_groups.
        assertTrue(prefs.getStringSet("locked_groups", null).contains("News"));
        // the group row marks the locked group at once, and drops the mark on unlock
        assertNotNull(groupMark(2));
        // Sport, at index 3, carries no mark.
        assertNull(groupMark(3));
        // Red on the locked group asks for the PIN and unlocks once it is entered.
        press(f.groupsRecyclerView, KeyEvent.KEYCODE_PROG_RED);
        pin("1234");
        assertNull(groupMark(2));
        // Red again locks News once more, so the lock is saved for the restart below.
        press(f.groupsRecyclerView, KeyEvent.KEYCODE_PROG_RED);

        activity.finish();
        // Clearing the in-memory set and rerunning onCreate means any group lock found after
        // restart must come from what onCreate reloads.
        PinManager.getInstance().lockedGroups.clear();
        ((MainApplication) ctx).onCreate();
        start();
        press(f.playlistView, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Enter PIN", pinDialog().titleView.getText().toString());
    }

    // Reorder rules: the first row cannot move up nor the last down; the task renumbers the
    // favourites, so even equal orders swap.
    @Test
    public void reorderRules() {
        // Raw SQL makes all four channels favourites with equal fav_order 0.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE channel SET favorite = 1, fav_order = 0");
        // Per the expected order, true with index 2 moves the third row up, swapping Ch3 ahead of
        // Ch2; the task renumbers, so equal orders still change.
        db.channelDao().update(new ChannelUpdateTask(db, 0, true, 2));
        assertEquals("Ch1,Ch3,Ch2,Ch4", favourites());
        // The first row moving up and the last row moving down must both leave the order as it
        // was.
        db.channelDao().update(new ChannelUpdateTask(db, 0, true, 0));
        db.channelDao().update(new ChannelUpdateTask(db, 0, false, 3));
        assertEquals("Ch1,Ch3,Ch2,Ch4", favourites());

        start();
        // LEFT from all opens Favorites, where the moves below take place.
        press(f.groupsRecyclerView, KeyEvent.KEYCODE_DPAD_LEFT);
        press(f.playlistView, KeyEvent.KEYCODE_PROG_GREEN, KeyEvent.KEYCODE_DPAD_UP);
        // Green then UP on the first row leaves the selection at row 0.
        assertEquals(0, f.channelAdapter.selection.position);
        press(f.playlistView, KeyEvent.KEYCODE_PROG_GREEN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PROG_GREEN, KeyEvent.KEYCODE_DPAD_DOWN);
        // After three DOWNs to the last row, green and DOWN leave the selection at 3, and the
        // database order is unchanged.
        assertEquals(3, f.channelAdapter.selection.position);
        assertEquals("Ch1,Ch3,Ch2,Ch4", favourites());
    }

    Drawable groupMark(int position) {
        // Index 2 of getCompoundDrawables() is the right-hand drawable, where the lock mark
        // appears.
        return ((TextView) f.groupsRecyclerView.findViewHolderForAdapterPosition(position).itemView).getCompoundDrawables()[2];
    }

    String favourites() {
        StringBuilder names = new StringBuilder();
        // Favourites sorted by fav_order with id as tie-break, so equal orders still come out in a
        // fixed order.
        Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT name FROM channel WHERE favorite = 1 ORDER BY fav_order, id");
        while (c.moveToNext()) names.append(names.length() > 0 ? "," : "").append(c.getString(0));
        c.close();
        return names.toString();
    }
}
