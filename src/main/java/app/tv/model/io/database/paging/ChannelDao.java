/*
 * Reads and writes the channel table directly through Room's open helper. readChannel and toValues
 * convert between cursor rows, ContentValues and Channel objects, and the paged data sources use
 * readChannel as well. Every write then calls refreshVersionsAsync on the invalidation tracker,
 * which makes paged lists and LiveData reload.
 */
package app.tv.model.io.database.paging;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.browse.ChannelUpdateTask;
import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.model.io.models.database.AppDatabase;

/**
 * Hand-written DAO of the channel table. Writes go through the open helper and then tell Room's
 * invalidation tracker, so paged lists and LiveData of the table reload.
 */
public class ChannelDao {
    public final AppDatabase database;

    public ChannelDao(AppDatabase database) {
        this.database = database;
    }

    /**
     * Reads the cursor's current row.
     */
    public static Channel readChannel(Cursor cursor) {
        Channel channel = new Channel();
        // getColumnIndexOrThrow fails on a missing column, so any query read here must select
        // every channel column, as SELECT * does.
        channel.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        channel.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        channel.number = cursor.getInt(cursor.getColumnIndexOrThrow("number"));
        channel.group = cursor.getString(cursor.getColumnIndexOrThrow("group"));
        channel.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        channel.tvgId = cursor.getString(cursor.getColumnIndexOrThrow("tvg_id"));
        channel.logo = cursor.getString(cursor.getColumnIndexOrThrow("logo"));
        // Booleans are stored as 0 or 1 integers, and any non-zero value reads as true.
        channel.favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite")) != 0;
        channel.favOrder = cursor.getInt(cursor.getColumnIndexOrThrow("fav_order"));
        channel.locked = cursor.getInt(cursor.getColumnIndexOrThrow("locked")) != 0;
        channel.position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
        channel.profile = cursor.getInt(cursor.getColumnIndexOrThrow("profile"));
        return channel;
    }

    public static ContentValues toValues(Channel channel) {
        ContentValues values = new ContentValues();
        // A new channel (id 0) gets its id from the table.
        if (channel.id != 0) {
            values.put("id", channel.id);
        }
        values.put("name", channel.name);
        values.put("number", channel.number);
        // The key is back-quoted because group is an SQL keyword, and the key is written as the
        // column name in the generated statement.
        values.put("`group`", channel.group);
        values.put("url", channel.url);
        values.put("tvg_id", channel.tvgId);
        values.put("logo", channel.logo);
        // ContentValues keeps a Boolean, which SQLite stores as 1 or 0, matching readChannel.
        values.put("favorite", channel.favorite);
        values.put("fav_order", channel.favOrder);
        values.put("locked", channel.locked);
        values.put("position", channel.position);
        values.put("profile", channel.profile);
        return values;
    }

    public SupportSQLiteDatabase writable() {
        return database.getOpenHelper().getWritableDatabase();
    }

    public List<Channel> getAll() {
        List<Channel> channels = new ArrayList<>();
        // Ordered by channel number, the order in which the list is returned.
        Cursor cursor = database.getOpenHelper().getReadableDatabase().query("SELECT * FROM channel ORDER BY number");
        try {
            while (cursor.moveToNext()) {
                channels.add(readChannel(cursor));
            }
        } finally {
            cursor.close();
        }
        return channels;
    }

    /**
     * The highest position in a profile (-1 = every profile), 0 for an empty table.
     */
    public int getMaxPosition(int profile) {
        // The profile is bound twice because the SQL has two placeholders. Profile 1 counts only
        // profile 1 rows, while -1 makes the CASE yield 1, which keeps every row.
        Cursor cursor = database.getOpenHelper().getReadableDatabase().query(
                "SELECT MAX(position) FROM channel WHERE (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END)",
                new Object[]{profile, profile});
        try {
            // MAX over no rows still returns one row holding NULL, which getInt reads as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public int update(Channel channel) {
        // The row is matched by id, and every other column is overwritten with the channel's
        // values; the count of changed rows is returned.
        int rows = writable().update("channel", SQLiteDatabase.CONFLICT_NONE, toValues(channel), "id = ?",
                new Object[]{channel.id});
        // These writes bypass Room's generated code, so Room learns of the change only through
        // this call.
        database.getInvalidationTracker().refreshVersionsAsync();
        return rows;
    }

    /**
     * Runs the task's updates in one transaction.
     */
    public void update(ChannelUpdateTask task) {
        // task.run() is expected to write through this same database, so its updates join the
        // transaction.
        SupportSQLiteDatabase db = writable();
        db.beginTransaction();
        try {
            task.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        database.getInvalidationTracker().refreshVersionsAsync();
    }

    public void insertAll(List<Channel> channels) {
        SupportSQLiteDatabase db = writable();
        db.beginTransaction();
        try {
            for (Channel channel : channels) {
                // With CONFLICT_REPLACE an existing id overwrites that row; the returned row id is
                // stored back, so the caller's channels carry their table ids.
                channel.id = (int) db.insert("channel", SQLiteDatabase.CONFLICT_REPLACE, toValues(channel));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        database.getInvalidationTracker().refreshVersionsAsync();
    }

    public void deleteAll() {
        // A null where clause deletes every row of every profile.
        writable().delete("channel", null, null);
        database.getInvalidationTracker().refreshVersionsAsync();
    }
}
