/*
 * Implements the program DAO directly on Room's open helper, with no generated code. Inserts run
 * as one transaction, and both writes then ask Room's invalidation tracker to re-check, so queries
 * observing the program table can update. The range query maps each cursor row back to a Program
 * by column name.
 */
package app.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.data.entity.Program;

/**
 * Hand-written DAO of the program table.
 */
public class ProgramDaoImpl implements ProgramDao {
    public final RoomDatabase database;

    public ProgramDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public void insertAll(List<Program> programs) {
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        // The whole batch is one transaction: if any insert throws, endTransaction runs without
        // setTransactionSuccessful and every row of the batch is rolled back.
        db.beginTransaction();
        try {
            for (Program program : programs) {
                ContentValues values = new ContentValues();
                values.put("channel_tvg_id", program.channelTvgId);
                values.put("title", program.title);
                values.put("description", program.description);
                values.put("start", program.start);
                values.put("end", program.end);
                values.put("category", program.category);
                values.put("icon", program.icon);
                // id is not put, so SQLite generates it; a row that clashes with an existing one
                // on a key or unique constraint replaces it.
                db.insert("program", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Lets Room re-check which tables changed, so queries observing program are re-run.
        database.getInvalidationTracker().refreshVersionsAsync();
    }

    @Override
    public void deleteAll() {
        database.getOpenHelper().getWritableDatabase().delete("program", null, null);
        database.getInvalidationTracker().refreshVersionsAsync();
    }

    /**
     * The programs of a channel that overlap [from, to], by start time.
     */
    @Override
    public List<Program> getPrograms(String channelTvgId, long from, long to) {
        List<Program> programs = new ArrayList<>();
        // Overlap test: a program is included when it starts no later than to and ends no earlier
        // than from. For a 20:00–23:00 window, a 19:30–20:30 show is included, and so is one
        // ending exactly at 20:00, but one starting at 23:30 is not. The arguments follow the
        // placeholder order, to before from, and end is quoted because it is an SQL keyword.
        Cursor cursor = database.getOpenHelper().getReadableDatabase().query(
                "SELECT * FROM program WHERE channel_tvg_id = ? AND start <= ? AND `end` >= ? ORDER BY start",
                new Object[]{channelTvgId, to, from});
        try {
            while (cursor.moveToNext()) {
                Program program = new Program();
                program.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                program.channelTvgId = cursor.getString(cursor.getColumnIndexOrThrow("channel_tvg_id"));
                program.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                program.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                program.start = cursor.getLong(cursor.getColumnIndexOrThrow("start"));
                program.end = cursor.getLong(cursor.getColumnIndexOrThrow("end"));
                program.category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                program.icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
                programs.add(program);
            }
        } finally {
            // Runs in finally, so the cursor is closed even when a column lookup throws.
            cursor.close();
        }
        return programs;
    }
}
