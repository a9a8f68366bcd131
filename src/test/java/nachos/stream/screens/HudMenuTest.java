/*
 * Robolectric tests for the menu grid over PlaybackActivity, built in @Before with two channels,
 * one of which has profile 1. The menu key toggles the grid. Its items are the four profile names
 * followed by fixed entries, and clicks are expected to open the EPG, load one profile's channels,
 * or stop MainService and finish. GridKeyListener is checked directly to see which arrow keys it
 * consumes at the grid's edges.
 */
package nachos.stream.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;

import app.browse.GridKeyListener;
import app.browse.HudMenuFragment;
import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.MainApplication;
import nachos.stream.model.io.models.ActivateResponse;
import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.activity.EpgActivity;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.model.services.MainService;

@RunWith(RobolectricTestRunner.class)
public class HudMenuTest {
    PlaybackActivity activity;
    HudMenuFragment menu;

    @Before
    public void start() {
        ActivateResponse response = new ActivateResponse();
        response.profiles = new ActivateResponse.Profiles();
        response.profiles.names = new HashMap<>();
        String[] keys = {"all", "live", "movies", "series"};
        String[] names = {"All", "Live", "Movies", "Series"};
        // Titles differ from keys, so the grid shows the mapped names All, Live, Movies, Series.
        for (int i = 0; i < 4; i++) response.profiles.names.put(keys[i], names[i]);
        MainApplication.activateResponse = response;
        Channel live = new Channel();
        live.name = "Live One";
        live.url = "http://localhost:9/1.ts";
        Channel movie = new Channel();
        movie.name = "Movie One";
        movie.url = "http://localhost:9/2.ts";
        // Only the second channel sets a profile, and clicking Live is expected to list the other
        // channel alone.
        movie.profile = 1;
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).channelDao().deleteAll();
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).channelDao().insertAll(Arrays.asList(live, movie));
        activity = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // guideFragment holds the HudMenuFragment under test, which starts hidden.
        menu = activity.guideFragment;
    }

    void menuKey() {
        // Calls onKeyDown directly rather than dispatching the event.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuKeyOpensGridAndTvGuideOpensEpg() {
        assertTrue(menu.isHidden());
        menuKey();
        assertFalse(menu.isHidden());
        StringBuilder titles = new StringBuilder();
        // Eight titles fill two rows of four columns.
        for (int i = 0; i < menu.adapter.getCount(); i++) titles.append(menu.adapter.getItem(i).title).append(',');
        assertEquals("All,Live,Movies,Series,TV Guide,Search,Settings,Exit,", titles.toString());
        assertTrue(menu.menuGrid.isItemChecked(0));

        // Position 4 is TV Guide; clicking it hides the menu and starts EpgActivity.
        menu.menuGrid.performItemClick(null, 4, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(menu.isHidden());
        assertEquals(EpgActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        menuKey();
        assertFalse(menu.isHidden());
        menuKey();
        assertTrue(menu.isHidden());
    }

    @Test
    public void liveLoadsItsChannelsAndExitCloses() throws Exception {
        menuKey();
        menu.menuGrid.performItemClick(null, 1, 0);
        // Polls up to 100 times at 10 ms until the adapter holds exactly one channel, so the load
        // has finished before the name is read.
        for (int i = 0; i < 100 && activity.playlistFragment.channelAdapter.getItemCount() != 1; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Live One", activity.playlistFragment.channelAdapter.getChannel(0).name);

        menuKey();
        // Position 7 is Exit, which stops MainService and finishes the activity.
        menu.menuGrid.performItemClick(null, 7, 0);
        assertEquals(MainService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    boolean passes(int position, int keyCode) {
        GridView grid = menu.menuGrid;
        grid.setSelection(position);
        // onKey returns true when it consumes the key, so passes is true only when the key is left
        // to the grid.
        return !new GridKeyListener(menu).onKey(grid, keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void gridKeysStopAtTheEdges() {
        menuKey();
        // Four columns: up only from the second row, down only from the first.
        assertFalse(passes(0, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(passes(0, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertFalse(passes(7, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(passes(7, KeyEvent.KEYCODE_DPAD_LEFT));
        // Position 2 is in the first row and position 5 in the second, so UP passes only from 5
        // and DOWN only from 2.
        assertFalse(passes(2, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(passes(5, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(passes(2, KeyEvent.KEYCODE_DPAD_DOWN));
        assertFalse(passes(5, KeyEvent.KEYCODE_DPAD_DOWN));
        // OK and Back pass through, while another key such as A is consumed.
        assertTrue(passes(5, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(passes(5, KeyEvent.KEYCODE_BACK));
        assertFalse(passes(5, KeyEvent.KEYCODE_A));
    }
}
