/*
 * Maps each EpgViewModel search value to a LiveData of paged channels for the guide; switchMap
 * rebuilds it on every post. An empty or null query lists every channel in the current profile. A
 * query equal to the localized favorites label lists favorites in fav_order, then id order. Any
 * other text is a group name, and that group's channels come sorted by number. Pages load on the
 * architecture IO executor using the model's shared pagedConfig.
 */
package app.channel.viewmodel;

import android.text.TextUtils;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.room.RoomSQLiteQuery;

import java.util.Objects;
import java.util.concurrent.Executor;

import app.tv.model.io.database.paging.AllChannelsFactory;
import app.tv.model.io.database.paging.OrderedFavoritesFactory;
import app.tv.model.io.database.paging.OrderedGroupFactory;

public final class SearchChannelMapper implements Function {
    public final EpgViewModel viewModel;

    public SearchChannelMapper(final EpgViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(final Object input) {
        final String query = (String) input;
    	DataSource.Factory dataSourceFactory;

    	if (query == null) {
            dataSourceFactory = viewModel.new EpgDataSourceFactory();
            final PagedList.Config pagedConfig = viewModel.pagedConfig;
            if (pagedConfig == null) {
                throw new IllegalArgumentException("PagedList.Config must be provided");
            }
            final Executor fetchExecutor = ArchTaskExecutor.getIOThreadExecutor();

            // Unused code
            new LivePagedListBuilder<>(
                    dataSourceFactory,
                    pagedConfig)
                    .setFetchExecutor(fetchExecutor)
                    .build();
        }

        final LiveData data;

		// TextUtils.isEmpty is true for null as well, so a reset (null) and an empty query both
		// reach this branch.
		if (TextUtils.isEmpty(query)) {
            final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END) ", 2);
            final long profile = viewModel.profileId;
            roomQuery.bindLong(1, profile);
            roomQuery.bindLong(2, profile);
            dataSourceFactory = new AllChannelsFactory(viewModel.channelDao, roomQuery);
        } else if (Objects.equals(viewModel.favoritesLabel, query)) {
            final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE `favorite` = 1 AND (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END)  ORDER BY fav_order ASC, id ASC",
                    2);
            // Profile is fixed at -1 here, so the CASE yields 1 and favorites are not filtered by
            // profileId.
            final long profile = -1;
            roomQuery.bindLong(1, profile);
            roomQuery.bindLong(2, profile);
            dataSourceFactory = new OrderedFavoritesFactory(viewModel.channelDao, roomQuery);
        } else {
            // For group "Sports", "Sports" is bound to the first parameter and profileId to the
            // other two, giving that group's channels in channel-number order.
            final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE `group` = ? AND  (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END)  ORDER BY number",
                    3);
            if (query == null) {
                roomQuery.bindNull(1);
            } else {
                roomQuery.bindString(1, query);
            }
            final long profile = viewModel.profileId;
            roomQuery.bindLong(2, profile);
            roomQuery.bindLong(3, profile);
            dataSourceFactory = new OrderedGroupFactory(viewModel.channelDao, roomQuery);
        }

        final PagedList.Config pagedConfig = viewModel.pagedConfig;
        if (pagedConfig == null) {
            throw new IllegalArgumentException("PagedList.Config must be provided");
        }
        final Executor fetchExecutor = ArchTaskExecutor.getIOThreadExecutor();

        data = new LivePagedListBuilder<>(dataSourceFactory,
                pagedConfig).setFetchExecutor(fetchExecutor).build();

        return data;
    }
}
