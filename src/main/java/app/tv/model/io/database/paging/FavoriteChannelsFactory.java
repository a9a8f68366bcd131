/*
 * Same as ChannelsFactory with no behaviour of its own; the caller supplies the favourite query.
 */
package app.tv.model.io.database.paging;

import androidx.room.RoomSQLiteQuery;

/**
 * The favourite query's paged channels.
 */
public class FavoriteChannelsFactory extends ChannelsFactory {
    public FavoriteChannelsFactory(ChannelDao dao, RoomSQLiteQuery query) {
        super(dao, query);
    }
}
