/*
 * Same as AllChannelsFactory with no added behaviour; the caller supplies the query.
 */
package app.tv.model.io.database.paging;

import androidx.room.RoomSQLiteQuery;

/**
 * The group query's paged channels.
 */
public class OrderedGroupFactory extends AllChannelsFactory {
    public OrderedGroupFactory(ChannelDao dao, RoomSQLiteQuery query) {
        super(dao, query);
    }
}
