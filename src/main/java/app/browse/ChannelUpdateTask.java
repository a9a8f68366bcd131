package app.browse;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nachos.stream.model.io.models.database.AppDatabase;

/**
 * Moves the favourite at an index of the favourites list one place forward (towards the start) or
 * back; ChannelDao.update runs it in a transaction.
 */
public final class ChannelUpdateTask implements Runnable {
    public final AppDatabase db;
    public final int groupId;
    public final boolean forward;
    public final int index;

    public ChannelUpdateTask(AppDatabase db, int groupId, boolean forward, int index) {
        this.db = db;
        this.groupId = groupId;
        this.forward = forward;
        this.index = index;
    }

    @Override
    public void run() {
        SupportSQLiteDatabase database = db.getOpenHelper().getWritableDatabase();
        List<Integer> ids = new ArrayList<>();
        // The favourites in the order the favourites group lists them.
        Cursor cursor = database.query("SELECT id FROM channel WHERE `favorite` = 1 ORDER BY fav_order ASC, id ASC");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        int other = forward ? index - 1 : index + 1;
        // The first favourite cannot move forward, nor the last one back.
        if (index < 0 || index >= ids.size() || other < 0 || other >= ids.size()) {
            return;
        }
        Collections.swap(ids, index, other);
        // Every favourite is numbered anew from 1, so equal orders cannot hide the swap.
        for (int i = 0; i < ids.size(); i++) {
            database.execSQL("UPDATE channel SET fav_order = ?, position = ? WHERE id = ?",
                    new Object[]{i + 1, i + 1, ids.get(i)});
        }
    }
}
