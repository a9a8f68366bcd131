/*
 * Drives the EPG grid activity against a seeded database: three channels in two groups, two
 * programs for A around the timeline start and one for B one window later. setUp resets and seeds
 * the database, starts the activity and waits until its adapter holds all three channels. Each
 * test reads grid rows through cells, which first waits until the row is bound and holds cells.
 * The tests cover the initial selection, moving the timeline a window at a time, filtering by
 * Favorites and picking another day, and opening playback from a program cell.
 */
package nachos.stream.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.Callable;

import app.core.presentation.presenters.EpgConfig;
import app.core.presentation.view.adapters.EpgAdapter;
import app.data.entity.Program;
import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.MainApplication;
import nachos.stream.model.io.models.ActivateResponse;
import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.activity.EpgActivity;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.custom.GuideView;
import nachos.stream.presentation.view.fragments.SelectDayFragment;
import nachos.stream.presentation.view.fragments.SelectGroupFragment;

@RunWith(RobolectricTestRunner.class)
public class EpgActivityTest {
    EpgActivity activity;
    long start;

    /**
     * Checks the condition up to 200 times with 20 ms sleeps, about 4 s, idling the main looper
     * between checks; on timeout it returns quietly, so the next assertion is what reports the
     * failure.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static Channel channel(String name, String group, boolean favorite) {
        Channel channel = new Channel();
        channel.name = name;
        channel.tvgId = name;
        channel.group = group;
        channel.favorite = favorite;
        // Channel numbers come from the first letter: A is 1, B is 2, C is 3.
        channel.number = name.charAt(0) - 'A' + 1;
        return channel;
    }

    static Program program(String tvgId, String title, long start, long end) {
        Program program = new Program();
        program.channelTvgId = tvgId;
        program.title = title;
        program.start = start;
        program.end = end;
        return program;
    }

    GuideView row(int position) {
        // Throws if the row isn't bound yet, which is why cells waits before reading rows.
        return ((EpgAdapter.ViewHolder) activity.epgRecyclerView.findViewHolderForAdapterPosition(position)).guideView;
    }

    String cells(int position) throws Exception {
        // A row exists only after layout and gets its program cells only after binding, so both
        // are awaited.
        await(() -> activity.epgRecyclerView.findViewHolderForAdapterPosition(position) != null && row(position).getChildCount() > 0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row(position).getChildCount(); i++) {
            // Each cell's text is followed by ';', so "Morning;Talk;" means exactly two cells in
            // that order.
            text.append(((TextView) row(position).getChildAt(i)).getText()).append(';');
        }
        return text.toString();
    }

    @Before
    public void setUp() throws Exception {
        AppDatabase.instance = null;
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.channelDao().insertAll(Arrays.asList(channel("A", "News", true), channel("B", "Sports", false), channel("C", "News", false)));
        // Uses EpgConfig's own start for the current time with day offset 0, so the seeded times
        // line up with the grid's first window.
        start = new EpgConfig(System.currentTimeMillis(), 0).timelineStart;
        long half = EpgConfig.HALF_HOUR, next = start + EpgConfig.WINDOW;
        // Morning starts half an hour before the timeline start and overlaps its left edge, Talk
        // follows for an hour, and Match begins exactly one WINDOW later, outside the first
        // window.
        db.programDao().insertAll(Arrays.asList(program("A", "Morning", start - half, start + half),
                program("A", "Talk", start + half, start + 3 * half), program("B", "Match", next, next + half)));
        activity = Robolectric.buildActivity(EpgActivity.class).setup().get();
        await(() -> activity.epgAdapter != null && activity.epgAdapter.getItemCount() == 3);
    }

    @Test
    public void gridShowsChannelsProgramsAndSelection() throws Exception {
        // Row 0 is channel A; its first program is expected to be the one selected on start.
        assertEquals("Morning;Talk;", cells(0));
        assertEquals("A", activity.currentChannel.getText().toString());
        assertEquals("Morning", activity.currentProgramTitle.getText().toString());
        assertEquals(3, activity.epgAdapter.getItemCount());
    }

    @Test
    public void intervalButtonsMoveTheTimeline() throws Exception {
        cells(0);
        // A right key on the grid moves the selection from Morning to the next cell, Talk.
        activity.epgRecyclerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("Talk", activity.currentProgramTitle.getText().toString());
        activity.nextIntervalButton.performClick();
        // The next button moves the start forward by exactly one WINDOW, and the times row's first
        // label shows the new start.
        assertEquals(start + EpgConfig.WINDOW, activity.epgConfig.timelineStart);
        assertEquals(activity.timeFormat.format(start + EpgConfig.WINDOW), ((TextView) activity.timesRow.getChildAt(0)).getText());
        // Row 1 is channel B, whose Match program only fits the second window.
        assertEquals("Match;", cells(1));
        activity.prevIntervalButton.performClick();
        assertEquals(start, activity.epgConfig.timelineStart);
        // Going back one window restores the original start and A's two cells.
        assertEquals("Morning;Talk;", cells(0));
    }

    @Test
    public void pickingFavoritesShowsOnlyFavourites() throws Exception {
        activity.channelFilter.performClick();
        ShadowLooper.idleMainLooper();
        // The picker is found by the tag it was shown under, after the looper has run the
        // transaction.
        SelectGroupFragment picker = (SelectGroupFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectDialogFragment");
        // Four entries expected: the two fixed ones first, then the channel groups News and
        // Sports.
        await(() -> picker.adapter.getItemCount() == 4);
        assertEquals(Arrays.asList("Favorites", "All Channels", "News", "Sports"), picker.adapter.groups);
        // Position 0 is Favorites, and A is the only favourite channel, so one row remains.
        picker.groupsList.itemClickListener.onItemClick(null, 0);
        await(() -> activity.epgAdapter.getItemCount() == 1);
        assertEquals("A", activity.epgAdapter.getItem(0).channel.name);
        assertEquals(0, activity.groupPosition);

        activity.datePicker.performClick();
        ShadowLooper.idleMainLooper();
        SelectDayFragment days = (SelectDayFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectDayDialogFragment");
        // Day index 1 is expected to move the timeline to EpgConfig's start for day offset 1, and
        // the button shows that day's name.
        days.daysList.itemClickListener.onItemClick(null, 1);
        assertEquals(new EpgConfig(System.currentTimeMillis(), 1).timelineStart, activity.epgConfig.timelineStart);
        assertEquals(days.adapter.days.get(1).name, activity.datePicker.getText().toString());
    }

    @Test
    public void programClickOpensPlayback() throws Exception {
        // The static activation response is set only for this test and cleared at its end.
        MainApplication.activateResponse = new ActivateResponse();
        cells(0);
        // Child 1 of row 0 is the Talk cell, child 0 being Morning.
        row(0).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("playlist_position", -1));
        // With no group picked, the test expects group position 1 and playlist position 0 for
        // channel A.
        assertEquals(1, intent.getIntExtra("group_position", -1));
        assertEquals("A", PlaybackActivity.lastPlayedChannel.name);
        MainApplication.activateResponse = null;
    }
}
