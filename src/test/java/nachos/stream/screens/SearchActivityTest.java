/*
 * Checks under Robolectric that typing in the search box lists the channels whose names contain
 * the text, ignoring case, that empty or unmatched text lists nothing, and that clicking a result
 * starts playback of that channel. The test seeds three channels straight into the database, then
 * types several queries through typeAndWait, which waits for the search adapter to settle before
 * each assertion. The click check relies on the last query having left both BBC channels listed.
 */
package nachos.stream.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.R;
import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.activity.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Sets the text, then polls up to 100 times, 50 ms apart, idling the main looper each time so
     * queued results reach the adapter. It returns the count it ends with even when that never
     * matched, so after about 5 seconds the caller's assertEquals reports the real count.
     */
    static int typeAndWait(SearchActivity activity, String text, int expected) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.searchText)).setText(text);
        for (int i = 0; i < 100 && activity.searchFragment.adapter.getItemCount() != expected; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity.searchFragment.adapter.getItemCount();
    }

    @Test
    public void typingListsMatchesAndClickPlays() throws Exception {
        // Clears the static database instance before getInstance is called to insert the channels.
        AppDatabase.instance = null;
        List<Channel> channels = new ArrayList<>();
        for (String name : new String[]{"CNN", "BBC One", "BBC Two"}) {
            Channel channel = new Channel();
            channel.name = name;
            channels.add(channel);
        }
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).channelDao().insertAll(channels);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        // "bbc", "BBC" and "bBc" each match both BBC channels and never CNN, so matching ignores
        // case; "" lists nothing rather than every channel.
        assertEquals(2, typeAndWait(activity, "bbc", 2));
        assertEquals(0, typeAndWait(activity, "xyz", 0));
        assertEquals(2, typeAndWait(activity, "BBC", 2));
        assertEquals(0, typeAndWait(activity, "", 0));
        assertEquals(2, typeAndWait(activity, "bBc", 2));

        // Row 1 is the second match, "BBC Two". The intent carries playlist_position 2, its index
        // among the three seeded channels, and group_position 1, the all-channels group.
        activity.onItemClick(null, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("playlist_position", -1));
        assertEquals(1, intent.getIntExtra("group_position", -1));
        assertEquals("BBC Two", PlaybackActivity.lastPlayedChannel.name);
    }
}
