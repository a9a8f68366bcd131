/*
 * Checks the browse list and the channel caption mapping against a freshly built database. channel
 * and program make minimal entities, and host attaches a fragment to a bare FragmentActivity
 * synchronously. The first test inserts three channels, waits for the asynchronous load and
 * expects them listed in order with the search control starting SearchActivity. The second stores
 * a current and a next program for channel A and expects the mapper to return them in that order,
 * and an empty list for a channel without programs.
 */
package nachos.stream.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import app.browse.ChannelProgramMapper;
import app.data.entity.Program;
import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.R;
import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.activity.SearchActivity;
import nachos.stream.presentation.view.fragments.BrowseFragment;
import nachos.stream.presentation.view.fragments.ChannelCaptionFragment;

@RunWith(RobolectricTestRunner.class)
public class BrowseCaptionTest {

    static Channel channel(String name) {
        Channel channel = new Channel();
        channel.name = name;
        // The guide key equals the name, so programs keyed by channelTvgId "A" belong to
        // channel("A").
        channel.tvgId = name;
        return channel;
    }

    static Program program(String title, long start, long end) {
        Program program = new Program();
        // Every program built here belongs to channel "A"; the Z lookup in the caption test relies
        // on that.
        program.channelTvgId = "A";
        program.title = title;
        program.start = start;
        program.end = end;
        return program;
    }

    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before host returns, so its view and fields are ready
        // for the test.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void browseListsLoadedChannelsAndSearchOpensSearch() throws Exception {
        // Clearing the static instance makes getInstance build a new database for this test's
        // application instead of reusing one from an earlier test.
        AppDatabase.instance = null;
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).channelDao()
                .insertAll(Arrays.asList(channel("A"), channel("B"), channel("C")));
        BrowseFragment fragment = new BrowseFragment();
        FragmentActivity activity = host(fragment);
        // Channels arrive asynchronously; this polls up to 100 times at 20 ms, idling the main
        // looper so the delivered rows reach the adapter.
        for (int i = 0; i < 100 && fragment.groupsAdapter.getItemCount() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, fragment.groupsAdapter.getItemCount());
        // Position 1 holding "B" shows the list keeps the A, B, C order the rows were inserted in.
        assertEquals("B", fragment.groupsAdapter.getChannel(1).name);
        fragment.requireView().findViewById(R.id.browse_search).performClick();
        // Robolectric records the started intent instead of launching it, so the target class is
        // read from that record.
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void captionMapsChannelToCurrentAndNextProgram() {
        // The mapper queries the database, so it runs off the main thread as in showChannel
        AppDatabase.instance = null;
        // "Now" runs from an hour before to an hour after the current time, and "Next" starts
        // exactly where it ends, so one is current and the other next.
        long now = System.currentTimeMillis(), hour = 3600000;
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).programDao().insertAll(Arrays.asList(
                program("Now", now - hour, now + hour), program("Next", now + hour, now + 2 * hour)));
        ChannelCaptionFragment fragment = new ChannelCaptionFragment();
        host(fragment);
        ChannelProgramMapper mapper = new ChannelProgramMapper(fragment);
        // subscribeOn moves the map onto an I/O thread and blockingFirst waits there for the
        // single result list.
        List<Program> programs = Observable.just(channel("A")).map(mapper).subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals("Now", programs.get(0).title);
        assertEquals("Next", programs.get(1).title);
        // No program is stored for "Z", so the mapped list must be empty rather than null.
        assertTrue(Observable.just(channel("Z")).map(mapper).subscribeOn(Schedulers.io()).blockingFirst().isEmpty());
    }
}
