/*
 * Same as ChannelsFactory with no added behaviour; the caller supplies the group query.
 */
package app.tv.model.io.database.paging;

import androidx.room.RoomSQLiteQuery;

/**
 * The group query's paged channels.
 */
public class GroupChannelsFactory extends ChannelsFactory {
    public GroupChannelsFactory(ChannelDao dao, RoomSQLiteQuery query) {
        super(dao, query);
    }
}
