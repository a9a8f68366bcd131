/*
 * Imports channels and the TV guide in the background: onStartCommand takes the activation
 * response from the intent and, unless a load is already running, hands it to a MainServiceLoader
 * thread that calls load. load reads each profile's M3U playlist and replaces the channel table,
 * carrying favourite and lock flags over by name, then, if guide URLs exist, clears and refills
 * the program table from XMLTV. The static status and running flags are read elsewhere and reset
 * by finish, and progress and results go out as local broadcasts.
 */
package nachos.stream.model.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Xml;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.data.source.storage.FavoritesMapType;
import app.core.data.source.storage.ChannelFlagsWriter;
import app.data.dao.ProgramDaoImpl;
import app.data.entity.Program;
import app.tv.model.io.database.local.entity.Channel;
import app.tv.model.io.database.paging.ChannelDao;
import app.tv.model.io.json.LockMapType;
import nachos.stream.model.io.models.ActivateResponse;
import nachos.stream.model.io.models.database.AppDatabase;

/**
 * Loads the profiles' M3U playlists and then the XMLTV guide into the database, on a background
 * thread, and reports through local broadcasts.
 */
public class MainService extends Service {
    public enum ServiceStatus { IDLE, READING_PLAYLIST, READING_EPG }

    /**
     * Readable from any thread; goes from IDLE to READING_PLAYLIST, to READING_EPG when a guide is
     * loaded, and back to IDLE in finish.
     */
    public static final AtomicReference<ServiceStatus> status = new AtomicReference<>(ServiceStatus.IDLE);
    /**
     * Set by onStartCommand's getAndSet so only one load runs at a time; cleared in finish.
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);

    // Playlist keys in channel profile order: live 0, movies 1, series 2
    public static final String[] PROFILES = {"live", "movies", "series"};
    /**
     * Matches key="value" pairs whose key is word characters and hyphens and whose value has no
     * double quote, e.g. tvg-logo="logo.png" gives group 1 tvg-logo and group 2 logo.png.
     */
    public static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    public static boolean isRunning() {
        return running.get();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the response extra, leaves nothing to load, so the service
        // stops at once.
        ActivateResponse response = intent == null ? null : (ActivateResponse) intent.getSerializableExtra("response");
        if (response == null) {
            stopSelf();
        } else if (!running.getAndSet(true)) {
            // getAndSet claims the running flag atomically, so a start that arrives while a load
            // runs is dropped instead of starting a second thread.
            new Thread(new MainServiceLoader(this, response)).start();
        }
        // Not sticky: if the process is killed mid-load, the service is not recreated.
        return START_NOT_STICKY;
    }

    public void load(ActivateResponse response) {
        status.set(ServiceStatus.READING_PLAYLIST);
        Map<String, String> urls = response.profiles == null ? null : response.profiles.urls;
        List<Channel> channels = new ArrayList<>();
        // completed counts profiles that have a URL and failed those whose download or parse
        // threw; profiles without a URL count in neither.
        int completed = 0;
        int failed = 0;
        for (int profile = 0; profile < PROFILES.length; profile++) {
            String url = urls == null ? null : urls.get(PROFILES[profile]);
            if (url == null) {
                continue;
            }
            completed++;
            // A playlist that throws part way adds none of its channels, since its list is only
            // added after parseM3u returns.
            try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                channels.addAll(parseM3u(reader, profile));
            } catch (IOException exception) {
                failed++;
            }
        }
        // The old channels stay when no playlist could be read
        boolean success = failed < completed;
        // At least one playlist must be read: with 3 URLs and 2 failures, 2 < 3 succeeds; with no
        // URLs, 0 < 0 fails and nothing is stored.
        if (success) {
            storeChannels(channels);
        }

        // The guide is only loaded after a successful channel import.
        boolean loadGuide = success && response.hasEpg();
        // The status changes before the broadcast, so LoadList receivers already see READING_EPG
        // or IDLE; with no guide to load, finish frees the service for the next start here.
        if (loadGuide) {
            status.set(ServiceStatus.READING_EPG);
        } else {
            finish();
        }
        send(new Intent("com.model.services.MainService.LoadList")
                .putExtra("success", success)
                .putExtra("parsed", channels.size())
                .putExtra("failed", failed)
                .putExtra("completed", completed));

        // The guide loads on this same thread after the channel broadcast, and stopSelf follows on
        // both paths.
        if (loadGuide) {
            loadGuide(response.epgUrls);
        }
        stopSelf();
    }

    /**
     * Replaces the channel table, numbering the channels in order and keeping the favourite and
     * lock flags (and favourite order) by channel name.
     */
    public void storeChannels(List<Channel> channels) {
        ChannelDao dao = AppDatabase.getInstance(this).channelDao();
        // Flags saved by name in the two JSON files; a missing or unreadable file gives an empty
        // map.
        HashMap<String, Boolean> favorites = readMap("favorites_sync.json", new FavoritesMapType().getType());
        HashMap<String, Boolean> locked = readMap("locked.json", new LockMapType().getType());
        HashMap<String, Channel> previous = new HashMap<>();
        // Flags set on the current rows are merged into the maps, so a flag set in either place
        // survives; nothing here turns a name back to false.
        for (Channel old : dao.getAll()) {
            previous.put(old.name, old);
            if (old.favorite) {
                favorites.put(old.name, true);
            }
            if (old.locked) {
                locked.put(old.name, true);
            }
        }
        // The merged maps are written back before the table is replaced.
        ChannelFlagsWriter.writeFavorites(this, favorites);
        ChannelFlagsWriter.writeLocked(this, locked);

        // Channels are numbered from 1 in list order, live before movies before series, since load
        // reads the profiles in that order.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            channel.number = i + 1;
            // Only a stored true counts, so a false or missing entry leaves the flag off; channels
            // that share a name share their flags and take favOrder and position from the last old
            // row with that name.
            channel.favorite = Boolean.TRUE.equals(favorites.get(channel.name));
            channel.locked = Boolean.TRUE.equals(locked.get(channel.name));
            Channel old = previous.get(channel.name);
            if (old != null) {
                channel.favOrder = old.favOrder;
                channel.position = old.position;
            }
        }
        // The table is emptied and refilled, so channels absent from the new playlists are
        // dropped.
        dao.deleteAll();
        dao.insertAll(channels);
    }

    public HashMap<String, Boolean> readMap(String file, java.lang.reflect.Type type) {
        // Any failure, from a missing file to malformed JSON, is swallowed, and a null result such
        // as from an empty file becomes a new empty map, so callers always get a map they can put
        // into.
        HashMap<String, Boolean> map = null;
        try (Reader reader = new InputStreamReader(openFileInput(file), "UTF-8")) {
            map = new Gson().fromJson(reader, type);
        } catch (Exception ignored) {
        }
        return map == null ? new HashMap<String, Boolean>() : map;
    }

    public void loadGuide(List<String> urls) {
        // The shift is stored as a string of whole hours, e.g. "-2" becomes -2 * 3,600,000 =
        // -7,200,000 ms, which is added to every programme time.
        String shift = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_timeShift", "0");
        long shiftMs = Integer.parseInt(shift) * DateUtils.HOUR_IN_MILLIS;
        ProgramDaoImpl dao = AppDatabase.getInstance(this).programDao();
        // All programs are deleted before any download, so if every URL fails the guide is left
        // empty.
        dao.deleteAll();
        int failed = 0;
        int count = 0;
        for (String url : urls) {
            // A source is parsed in full before it is inserted, so a source whose download or
            // parse throws inserts nothing and only raises failed.
            try (InputStream stream = new URL(url).openStream()) {
                List<Program> programs = parseXmltv(stream, shiftMs);
                dao.insertAll(programs);
                count += programs.size();
                // Progress carries the running total, e.g. 400 and then 1,000 after two sources of
                // 400 and 600 programs.
                send(new Intent("com.model.services.MainService.LoadGuideProgress").putExtra("count", count));
            } catch (Exception exception) {
                failed++;
            }
        }
        // At least one source must load; load only calls this when hasEpg is true, so urls is not
        // empty.
        boolean success = failed < urls.size();
        // finish runs before the final broadcast so receivers see IDLE and a new load may start.
        finish();
        send(new Intent("com.model.services.MainService.LoadGuide")
                .putExtra("success", success)
                .putExtra("failed", failed)
                .putExtra("completed", urls.size()));
    }

    /**
     * Resets the shared state so the next onStartCommand can start a load.
     */
    public void finish() {
        status.set(ServiceStatus.IDLE);
        running.set(false);
    }

    /**
     * Local broadcasts reach only receivers registered in this app's process.
     */
    public void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Reads `#EXTINF:-1 tvg-id=".." tvg-logo=".." group-title="..",Name` entries, each followed by
     * its URL line.
     */
    public static List<Channel> parseM3u(Reader input, int profile) throws IOException {
        List<Channel> channels = new ArrayList<>();
        BufferedReader reader = new BufferedReader(input);
        // The #EXTINF entry waiting for its URL line; a new #EXTINF before any URL replaces it,
        // and the earlier entry is dropped.
        Channel channel = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                channel = new Channel();
                channel.profile = profile;
                // The name follows the first comma outside quotes
                int comma = 0;
                boolean quoted = false;
                // Commas inside quoted values are skipped, e.g. in group-title="News,
                // Local",Channel One the scan stops at the comma after the closing quote.
                while (comma < line.length() && (quoted || line.charAt(comma) != ',')) {
                    if (line.charAt(comma) == '"') {
                        quoted = !quoted;
                    }
                    comma++;
                }
                // With no such comma, comma equals the length and the name is empty.
                channel.name = line.substring(Math.min(comma + 1, line.length())).trim();
                // Only the text before the name is searched, so a name containing key="value" text
                // adds no attributes; unknown keys are skipped and a repeated key keeps its last
                // value.
                Matcher matcher = ATTRIBUTE.matcher(line.substring(0, comma));
                while (matcher.find()) {
                    String value = matcher.group(2);
                    switch (matcher.group(1)) {
                        case "tvg-id":
                            channel.tvgId = value;
                            break;
                        case "tvg-logo":
                            channel.logo = value;
                            break;
                        case "group-title":
                            channel.group = value;
                            break;
                    }
                }
            } else if (channel != null && !line.isEmpty() && !line.startsWith("#")) {
                // The first non-empty line after #EXTINF that does not start with # is the URL;
                // such lines with no pending entry are ignored.
                channel.url = line;
                channels.add(channel);
                channel = null;
            }
        }
        return channels;
    }

    /**
     * Reads XMLTV `<programme start stop channel>` entries with their title, desc, category and
     * icon; times ("20261216120000 +0000", UTC without offset) are moved by shiftMs.
     */
    public static List<Program> parseXmltv(InputStream stream, long shiftMs)
            throws IOException, XmlPullParserException, ParseException {
        // Built per call, so each parse has its own formatter; Z reads offsets such as +0000 or
        // -0500.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take it from the XML declaration or the stream.
        parser.setInput(stream, null);
        List<Program> programs = new ArrayList<>();
        Program program = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            // A programme start tag begins a Program with its channel id and shifted times; e.g.
            // with shiftMs of -7,200,000 a stop at 14:00 UTC is stored as 12:00 UTC.
            if (event == XmlPullParser.START_TAG && "programme".equals(tag)) {
                program = new Program();
                program.channelTvgId = parser.getAttributeValue(null, "channel");
                program.start = parseTime(format, parser.getAttributeValue(null, "start")) + shiftMs;
                program.end = parseTime(format, parser.getAttributeValue(null, "stop")) + shiftMs;
            } else if (event == XmlPullParser.START_TAG && program != null) {
                // Only the first title, desc and category are kept, e.g. the first of several
                // language titles, while the last icon wins; nextText reads up to the element's
                // end tag.
                if ("title".equals(tag) && program.title == null) {
                    program.title = parser.nextText();
                } else if ("desc".equals(tag) && program.description == null) {
                    program.description = parser.nextText();
                } else if ("category".equals(tag) && program.category == null) {
                    program.category = parser.nextText();
                } else if ("icon".equals(tag)) {
                    program.icon = parser.getAttributeValue(null, "src");
                }
            } else if (event == XmlPullParser.END_TAG && "programme".equals(tag) && program != null) {
                // A programme is kept only once its end tag is reached; tags outside any programme
                // are ignored because program is null there.
                programs.add(program);
                program = null;
            }
        }
        return programs;
    }

    public static long parseTime(SimpleDateFormat format, String time) throws ParseException {
        // A 14-digit time carries no offset and is read as UTC by appending " +0000"; a missing
        // start or stop attribute throws and fails the whole source.
        return format.parse(time.length() == 14 ? time + " +0000" : time).getTime();
    }
}
