/*
 * Same as AllChannelsFactory with no behaviour of its own; the caller supplies the query.
 */
package app.tv.model.io.database.paging;

import androidx.room.RoomSQLiteQuery;

/**
 * The favourite query's paged channels.
 */
public class OrderedFavoritesFactory extends AllChannelsFactory {
    public OrderedFavoritesFactory(ChannelDao dao, RoomSQLiteQuery query) {
        super(dao, query);
    }
}
