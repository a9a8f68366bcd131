/*
 * Serializes a channel map with Gson as UTF-8 JSON into a private app file; the two public writers
 * differ only in the file name they pass to the shared write.
 */
package app.core.data.source.storage;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;

/**
 * Writes the maps of favourite and locked channel names that survive a playlist reload.
 */
public class ChannelFlagsWriter {
    public static void writeFavorites(Context context, HashMap map) {
        write(context, "favorites_sync.json", map);
    }

    public static void writeLocked(Context context, HashMap map) {
        write(context, "locked.json", map);
    }

    private static void write(Context context, String file, HashMap map) {
        // MODE_PRIVATE replaces any earlier content of the file; an IOException ends the write
        // without reaching the caller.
        try (Writer writer = new OutputStreamWriter(context.openFileOutput(file, Context.MODE_PRIVATE), "UTF-8")) {
            new Gson().toJson(map, writer);
        } catch (IOException ignored) {
        }
    }
}
