/*
 * A Room LimitOffsetDataSource that pages a channel query and wraps every row in a ChannelItem for
 * list display.
 */
package app.tv.model.io.database.paging;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.ArrayList;
import java.util.List;

import app.tv.model.io.database.local.entity.ChannelItem;

/**
 * Pages the channels of a query as list rows; reloads when the channel table changes.
 */
public class ChannelItemDataSource extends LimitOffsetDataSource<ChannelItem> {
    public ChannelItemDataSource(ChannelDao dao, RoomSQLiteQuery query) {
        // Passing "channel" ties invalidation to that table; false means the count and page
        // queries do not share a transaction.
        super(dao.database, query, false, "channel");
    }

    @Override
    protected List<ChannelItem> convertRows(Cursor cursor) {
        List<ChannelItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            ChannelItem item = new ChannelItem();
            // readChannel fills the embedded channel from the shared columns, so the query must
            // select every channel column.
            item.channel = ChannelDao.readChannel(cursor);
            items.add(item);
        }
        return items;
    }
}
