/*
 * Turns each search query string into a LiveData of paged channel rows, for use with
 * Transformations.switchMap. The query picks one of three Room SQL filters: all channels,
 * favorites, or one group. Each filter is also limited to viewModel.profileId unless that id is
 * -1. The bound query is wrapped in a data source factory, which LivePagedListBuilder turns into a
 * paged list whose pages load on the architecture IO executor.
 */
package app.channel.viewmodel;

import android.text.TextUtils;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.util.Function;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.room.RoomSQLiteQuery;

import java.util.Objects;
import java.util.concurrent.Executor;

import app.tv.model.io.database.paging.ChannelsFactory;
import app.tv.model.io.database.paging.FavoriteChannelsFactory;
import app.tv.model.io.database.paging.GroupChannelsFactory;

public final class ChannelPagingMapper implements Function {
    public final ChannelViewModel viewModel;
    public final PagedList.Config pagedConfig;

    public ChannelPagingMapper(final ChannelViewModel viewModel, final PagedList.Config pagedConfig) {
        this.viewModel = viewModel;
        this.pagedConfig = pagedConfig;
    }

    @Override
    public Object apply(final Object input) {
        final String query = (String) input;
        DataSource.Factory dataSourceFactory;

        // A null or empty query and the literal "All Channels" both select every channel.
        // "Favorites" is matched by exact text, so any other string, such as "News", is treated as
        // a group name.
        if (TextUtils.isEmpty(query) || Objects.equals(query, "All Channels")) {
            // The profile id is bound twice. With profile 3 the CASE becomes profile = 3; with -1
            // it yields 1, so no row is filtered out by profile.
            final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE  (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END) ", 2);
            // profileId is read on each apply, so a changed profile only takes effect when the
            // next query value arrives.
            final long profile = viewModel.profileId;
            roomQuery.bindLong(1, profile);
            roomQuery.bindLong(2, profile);
            dataSourceFactory = new ChannelsFactory(viewModel.channelDao, roomQuery);
        } else if (Objects.equals(query, "Favorites")) {
            final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE `favorite` = 1 AND (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END) ",
                    2);
            final long profile = viewModel.profileId;
            roomQuery.bindLong(1, profile);
            roomQuery.bindLong(2, profile);
            dataSourceFactory = new FavoriteChannelsFactory(viewModel.channelDao, roomQuery);
        } else {
            final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE `group` = ? AND  (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END) ",
                    3);
            if (query == null) {
                roomQuery.bindNull(1);
            } else {
                roomQuery.bindString(1, query);
            }
            final long profile = viewModel.profileId;
            roomQuery.bindLong(2, profile);
            roomQuery.bindLong(3, profile);
            dataSourceFactory = new GroupChannelsFactory(viewModel.channelDao, roomQuery);
        }

        // The config is checked only after the query has been acquired and bound, so a null config
        // throws at that point on every query.
        if (pagedConfig == null) {
            throw new IllegalArgumentException("PagedList.Config must be provided");
        }
        final Executor fetchExecutor = ArchTaskExecutor.getIOThreadExecutor();

        return new LivePagedListBuilder<>(dataSourceFactory, pagedConfig).setFetchExecutor(fetchExecutor).build();
    }
}
