/*
 * A Room LimitOffsetDataSource that turns each page of a channel query into Channel objects.
 */
package app.tv.model.io.database.paging;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.ArrayList;
import java.util.List;

import app.tv.model.io.database.local.entity.Channel;

/**
 * Pages the channels of a query; reloads when the channel table changes.
 */
public class ChannelDataSource extends LimitOffsetDataSource<Channel> {
    public ChannelDataSource(ChannelDao dao, RoomSQLiteQuery query) {
        // Passing "channel" invalidates the source when that table changes; false means the count
        // and page queries do not share a transaction.
        super(dao.database, query, false, "channel");
    }

    @Override
    protected List<Channel> convertRows(Cursor cursor) {
        List<Channel> channels = new ArrayList<>();
        // The cursor holds one page of rows; each is read with readChannel, so the query must
        // select all channel columns.
        while (cursor.moveToNext()) {
            channels.add(ChannelDao.readChannel(cursor));
        }
        return channels;
    }
}
