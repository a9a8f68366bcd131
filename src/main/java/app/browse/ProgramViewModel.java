/*
 * Supplies program guide lookups, holding the program DAO taken from the app database singleton.
 * findCurrentProgram runs a hand-written Room query on the DAO implementation's database and maps
 * the first row into a Program by column name. Each of the two channel mappers calls it twice per
 * channel: once at the current time and once just past the current program's end.
 */
package app.browse;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.AndroidViewModel;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.dao.ProgramDao;
import app.data.dao.ProgramDaoImpl;
import app.data.entity.Program;

import nachos.stream.model.io.models.database.AppDatabase;

public class ProgramViewModel extends AndroidViewModel {

  public final ProgramDao programDao;

  public ProgramViewModel(Application application) {
    super(application);

    programDao = AppDatabase.getInstance(application).programDao();
  }

  /**
   * Returns the program of the channel running at the timestamp, or null if there is none.
   */
  public Program findCurrentProgram(String channelTvgId, long timestamp) {
    // The cast gives access to the implementation's database field; any other ProgramDao would
    // throw ClassCastException here.
    ProgramDaoImpl dao = (ProgramDaoImpl) this.programDao;
    // Both bounds are inclusive: a program spanning 100..200 matches 100, 150 and 200. LIMIT 1
    // keeps a single row if programs overlap.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM program WHERE channel_tvg_id = ? AND ( start <= ? AND ? <= `end` ) LIMIT 1",
      3);
    // A null id binds SQL NULL, and "= NULL" matches no row, so the method returns null.
    if (channelTvgId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, channelTvgId);
    }
    query.bindLong(2, timestamp);
    query.bindLong(3, timestamp);
    dao.database.assertNotSuspendingTransaction();
    RoomDatabase database = dao.database;
    Program program = null;
    Cursor cursor = DBUtil.query(database, query, false, null);
    try {
      // Column indexes are resolved before any row is read; a missing column throws.
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int channelTvgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_tvg_id");
      int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
      int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
      int startIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start");
      int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end");
      int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
      int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
      // With no matching row, program stays null.
      if (cursor.moveToFirst()) {
        program = new Program();
        program.id = cursor.getInt(idIndex);
        program.channelTvgId = cursor.getString(channelTvgIdIndex);
        program.title = cursor.getString(titleIndex);
        program.description = cursor.getString(descriptionIndex);
        program.start = cursor.getLong(startIndex);
        program.end = cursor.getLong(endIndex);
        program.category = cursor.getString(categoryIndex);
        program.icon = cursor.getString(iconIndex);
      }
    } finally {
      // The finally block closes the cursor and releases the query back to Room's pool even when
      // mapping throws.
      cursor.close();
      query.release();
    }
    return program;
  }
}
