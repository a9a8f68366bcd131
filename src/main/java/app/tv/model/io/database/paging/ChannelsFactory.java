/*
 * Produces ChannelItem data sources for a fixed query, which paged list rows use.
 */
package app.tv.model.io.database.paging;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.tv.model.io.database.local.entity.ChannelItem;

/**
 * Paged list rows of the channel query it is given.
 */
public class ChannelsFactory extends DataSource.Factory<Integer, ChannelItem> {
    public final ChannelDao dao;
    public final RoomSQLiteQuery query;

    public ChannelsFactory(ChannelDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, ChannelItem> create() {
        // A new source on each request, such as after invalidation; the query object is reused
        // each time.
        return new ChannelItemDataSource(dao, query);
    }
}
