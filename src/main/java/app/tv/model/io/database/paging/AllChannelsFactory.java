/*
 * Produces Channel data sources for a fixed query, for use by the paging library.
 */
package app.tv.model.io.database.paging;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.tv.model.io.database.local.entity.Channel;

/**
 * Paged channels of the channel query it is given.
 */
public class AllChannelsFactory extends DataSource.Factory<Integer, Channel> {
    public final ChannelDao dao;
    public final RoomSQLiteQuery query;

    public AllChannelsFactory(ChannelDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, Channel> create() {
        // Called each time the paging library needs a source, for example after the previous one
        // was invalidated; every source reuses the same query.
        return new ChannelDataSource(dao, query);
    }
}
