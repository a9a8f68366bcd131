/*
 * Room database holding Channel and Program rows, opened once per process through getInstance;
 * Room generates its EpgDao, and its channel and program DAOs are built by hand on first request.
 */
package nachos.stream.model.io.models.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.dao.ProgramDaoImpl;
import app.data.entity.Program;
import app.tv.model.io.database.local.dao.EpgDao;
import app.tv.model.io.database.local.entity.Channel;
import app.tv.model.io.database.paging.ChannelDao;

/**
 * The app's Room database (file "db"): channels and guide programs.
 */
@Database(entities = {Channel.class, Program.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public ChannelDao channelDao;
    public ProgramDaoImpl programDao;

    // Built on the first call from the application context, so it holds no activity; synchronized
    // so parallel first calls build only one database.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "db").build();
        }
        return instance;
    }

    public abstract EpgDao epgDao();

    // The channel and program DAOs are hand-written, like the rest of the app's queries.
    public synchronized ChannelDao channelDao() {
        // Created lazily once per database and shared by later callers; the lock stops two threads
        // from each making one.
        if (channelDao == null) {
            channelDao = new ChannelDao(this);
        }
        return channelDao;
    }

    public synchronized ProgramDaoImpl programDao() {
        if (programDao == null) {
            programDao = new ProgramDaoImpl(this);
        }
        return programDao;
    }
}
