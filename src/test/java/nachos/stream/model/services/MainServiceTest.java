/*
 * Runs MainService end to end over local files. The first test seeds a flagged channel, feeds two
 * working playlists, one unreadable one and an XMLTV guide, then checks both broadcasts, their
 * counts, the merged channels and the stored programs. The second starts PlaybackActivity, lets it
 * request the service, records its notice texts until a toast reports the load, then reruns with
 * no working playlist and expects the activity to open StartupActivity and finish. received
 * collects every broadcast the registered receiver gets.
 */
package nachos.stream.model.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.MainApplication;
import nachos.stream.model.io.models.ActivateResponse;
import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.activity.StartupActivity;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    /**
     * Filled on the main thread when the looper is idled, in the order the broadcasts arrive.
     */
    final List<Intent> received = new ArrayList<>();

    /**
     * Writes the text into the cache directory and returns a file URI, so the service reads it the
     * way it reads a remote list.
     */
    String file(Context context, String name, String text) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file.toURI().toString();
    }

    @Test
    public void loadsPlaylistsAndGuideKeepingFlags() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getInstance(context);
        // A favourite, locked channel from an earlier load keeps its flags by name
        Channel old = new Channel();
        old.name = "News Two";
        old.favorite = true;
        old.locked = true;
        db.channelDao().deleteAll();
        // After deleteAll this is the only stored channel, and it has no URL or guide key, only
        // the name the new list will match.
        db.channelDao().insertAll(Arrays.asList(old));

        ActivateResponse response = new ActivateResponse();
        response.profiles = new ActivateResponse.Profiles();
        response.profiles.urls = new HashMap<>();
        // Three entries, each an EXTINF line with tvg-id and group-title followed by its stream
        // URL.
        response.profiles.urls.put("live", file(context, "live.m3u", "#EXTM3U\n"
                + "#EXTINF:-1 tvg-id=\"n1\" group-title=\"News\",News One\nhttp://s/1\n"
                + "#EXTINF:-1 tvg-id=\"n2\" group-title=\"News\",News Two\nhttp://s/2\n"
                + "#EXTINF:-1 tvg-id=\"s1\" group-title=\"Sports\",Sport One\nhttp://s/3\n"));
        // This list has no #EXTM3U header line and its entry has no tvg-id; it is still expected
        // to yield one channel.
        response.profiles.urls.put("movies", file(context, "movies.m3u",
                "#EXTINF:-1 group-title=\"Films\",Film\nhttp://s/4\n"));
        // Points at a file that is never written, so this list is expected to fail.
        response.profiles.urls.put("series", new File(context.getCacheDir(), "missing.m3u").toURI().toString());
        // Two consecutive one-hour programmes for n1, which the last assertion expects to find
        // stored.
        response.epgUrls = Arrays.asList(file(context, "guide.xml", "<tv>"
                + "<programme start=\"20261216100000 +0000\" stop=\"20261216110000 +0000\" channel=\"n1\"><title>A</title></programme>"
                + "<programme start=\"20261216110000 +0000\" stop=\"20261216120000 +0000\" channel=\"n1\"><title>B</title></programme>"
                + "</tv>"));

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        };
        // Receives both the list-load and the guide-load result broadcasts.
        IntentFilter filter = new IntentFilter("com.model.services.MainService.LoadList");
        filter.addAction("com.model.services.MainService.LoadGuide");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        Intent intent = new Intent(context, MainService.class).putExtra("response", response);
        Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
        // Waits up to 500 rounds of 20 ms, about 10 s, for both broadcasts.
        for (int i = 0; i < 500 && received.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, received.size());
        Intent list = received.get(0);
        assertTrue(list.getBooleanExtra("success", false));
        // Four channels parsed (three live, one movie), one list failed and three lists completed,
        // the failed one included.
        assertEquals(4, list.getIntExtra("parsed", 0));
        assertEquals(1, list.getIntExtra("failed", 0));
        assertEquals(3, list.getIntExtra("completed", 0));
        assertTrue(received.get(1).getBooleanExtra("success", false));
        // Once both loads have reported, the service is expected to be stopped.
        assertEquals(false, MainService.isRunning());

        List<Channel> channels = db.channelDao().getAll();
        assertEquals(4, channels.size());
        // Channels come back in playlist order with numbers 1 to 4, and News Two keeps the
        // favourite and locked flags of the stored row with its name.
        Channel two = channels.get(1);
        assertEquals("News Two", two.name);
        assertEquals(2, two.number);
        assertEquals("News", two.group);
        assertTrue(two.favorite && two.locked);
        assertEquals(false, channels.get(0).favorite);
        assertEquals("Sports", channels.get(2).group);
        // The profile number follows the list: 0 for the live entries, 1 for the movie entry.
        assertEquals(0, channels.get(2).profile);
        assertEquals(1, channels.get(3).profile);
        assertEquals(4, channels.get(3).number);
        // The 0 to Long.MAX_VALUE range covers any time, so this counts all stored programmes of
        // n1.
        assertEquals(2, db.programDao().getPrograms("n1", 0, Long.MAX_VALUE).size());
    }

    @Test
    public void playbackScreenStartsTheLoadAndShowsItsProgress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivateResponse response = new ActivateResponse();
        response.profiles = new ActivateResponse.Profiles();
        response.profiles.names = new HashMap<>();
        response.profiles.names.put("all", "All");
        response.profiles.urls = new HashMap<>();
        response.profiles.urls.put("live", file(context, "live.m3u",
                "#EXTINF:-1 tvg-id=\"n1\" group-title=\"News\",News One\nhttp://s/1\n"));
        response.profiles.urls.put("movies", new File(context.getCacheDir(), "missing.m3u").toURI().toString());
        response.epgUrls = Arrays.asList(file(context, "guide.xml", "<tv></tv>"));
        MainApplication.activateResponse = response;

        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class,
                new Intent(context, PlaybackActivity.class).putExtra("response", response)).setup().get();
        // A LinkedHashSet keeps each distinct notice once, in the order it first appeared, however
        // many polls saw it.
        Set<String> notices = new LinkedHashSet<>();
        notices.add(activity.playlistFragment.notificationMessage.getText().toString());
        // Robolectric only records the service start, so the test builds the service itself with
        // the activity's intent.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
        // One of the two lists loads: live works, movies points at a file that doesn't exist.
        for (int i = 0; i < 500 && !ShadowToast.showedToast("Playlist: 1 of 2 lists loaded"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            notices.add(activity.playlistFragment.notificationMessage.getText().toString());
        }
        // Expects exactly two notices, the playlist update before the guide load.
        assertEquals(Arrays.asList("Updating playlist", "Loading TV guide"), new ArrayList<>(notices));
        assertEquals(1, AppDatabase.getInstance(context).channelDao().getAll().size());

        // A load that parses nothing sends the user back to StartupActivity
        response.profiles.urls.remove("live");
        // With live removed only the unreadable movies list remains, so nothing parses; putExtra
        // replaces the earlier response.
        started.putExtra("response", response);
        while (MainService.isRunning()) Thread.sleep(20);
        Robolectric.buildService(MainService.class, started).create().startCommand(0, 2);
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Polls the activity's recorded starts until the service's failure result makes it
            // open a screen.
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        // The activity is expected to finish as it hands over to StartupActivity.
        assertTrue(activity.isFinishing());
    }
}
