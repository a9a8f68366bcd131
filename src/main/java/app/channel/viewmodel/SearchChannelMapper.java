package app.channel.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import e.t.g_2;
import e.t.i_2;
import e.w.k_2;

import java.util.Objects;
import java.util.concurrent.Executor;

import app.tv.model.io.database.paging.AllChannelsFactory;
import app.tv.model.io.database.paging.OrderedFavoritesFactory;
import app.tv.model.io.database.paging.OrderedGroupFactory;

/**
 * Turns a search string into paged channels; favorites are ordered by fav_order and groups by
 * channel number.
 */
public final class SearchChannelMapper implements e.c.a.c.a {
    public final EpgViewModel viewModel;

    public SearchChannelMapper(final EpgViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(final Object input) {
        final String query = (String) input;
    	e.t.e_2.a dataSourceFactory;

    	if (query == null) {
            dataSourceFactory = viewModel.new EpgDataSourceFactory();
            final i_2.b pagedConfig = viewModel.pagedConfig;
            if (pagedConfig == null) {
                throw new IllegalArgumentException("PagedList.Config must be provided");
            }
            final Executor mainExecutor = e.c.a.a.a.d;
            final Executor fetchExecutor = e.c.a.a.a.e_3;

            // Unused code
            new g_2(
                    fetchExecutor,
                    null,
                    dataSourceFactory,
                    pagedConfig,
                    mainExecutor,
                    fetchExecutor);
        }

        final LiveData data;

		// A null query also lands here, because TextUtils.isEmpty treats null as empty.
		if (TextUtils.isEmpty(query)) {
            final k_2 roomQuery = k_2.r("SELECT * FROM channel WHERE (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END) ", 2);
            final long profile = viewModel.profileId;
            roomQuery.s(1, profile);
            roomQuery.s(2, profile);
            dataSourceFactory = new AllChannelsFactory(viewModel.channelDao, roomQuery);
        } else if (Objects.equals(viewModel.favoritesLabel, query)) {
            // Ties in fav_order are broken by id, so the order stays stable across pages.
            final k_2 roomQuery = k_2.r("SELECT * FROM channel WHERE `favorite` = 1 AND (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END)  ORDER BY fav_order ASC, id ASC",
                    2);
            // Fixed at -1, so favorites from every profile are listed whatever viewModel.profileId
            // holds.
            final long profile = -1;
            roomQuery.s(1, profile);
            roomQuery.s(2, profile);
            dataSourceFactory = new OrderedFavoritesFactory(viewModel.channelDao, roomQuery);
        } else {
            final k_2 roomQuery = k_2.r("SELECT * FROM channel WHERE `group` = ? AND  (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END)  ORDER BY number",
                    3);
            if (query == null) {
                roomQuery.t(1);
            } else {
                roomQuery.u(1, query);
            }
            final long profile = viewModel.profileId;
            roomQuery.s(2, profile);
            roomQuery.s(3, profile);
            dataSourceFactory = new OrderedGroupFactory(viewModel.channelDao, roomQuery);
        }

        // A null config throws IllegalArgumentException instead of returning empty data.
        final i_2.b pagedConfig = viewModel.pagedConfig;
        if (pagedConfig == null) {
            throw new IllegalArgumentException("PagedList.Config must be provided");
        }
        final Executor mainExecutor = e.c.a.a.a.d;
        final Executor fetchExecutor = e.c.a.a.a.e_3;

        data = new g_2(fetchExecutor, null, dataSourceFactory,
                pagedConfig, mainExecutor, fetchExecutor).b;

        return data;
    }
}
