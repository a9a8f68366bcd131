package app.channel.viewmodel;

import android.text.TextUtils;

import e.t.g_2;
import e.t.i_2;
import e.w.k_2;

import java.util.Objects;
import java.util.concurrent.Executor;

import app.tv.model.io.database.paging.ChannelsFactory;
import app.tv.model.io.database.paging.FavoriteChannelsFactory;
import app.tv.model.io.database.paging.GroupChannelsFactory;

/**
 * Turns a channel search string into a paged channel list, choosing one of three queries by the
 * string's value.
 */
public final class ChannelPagingMapper implements e.c.a.c.a {
    public final ChannelViewModel viewModel;
    public final i_2.b pagedConfig;

    public ChannelPagingMapper(final ChannelViewModel viewModel, final i_2.b pagedConfig) {
        this.viewModel = viewModel;
        this.pagedConfig = pagedConfig;
    }

    @Override
    public Object apply(final Object input) {
        final String query = (String) input;
        e.t.e_2.a dataSourceFactory;

        // A null or empty string and the literal "All Channels" both select every channel; the
        // label is matched as a fixed literal, not a resource.
        if (TextUtils.isEmpty(query) || Objects.equals(query, "All Channels")) {
            // When the profile is -1 the CASE yields 1, so every profile's channels match; any
            // other value keeps only that profile.
            final k_2 roomQuery = k_2.r("SELECT * FROM channel WHERE  (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END) ", 2);
            final long profile = viewModel.profileId;
            roomQuery.s(1, profile);
            roomQuery.s(2, profile);
            dataSourceFactory = new ChannelsFactory(viewModel.channelDao, roomQuery);
        } else if (Objects.equals(query, "Favorites")) {
            final k_2 roomQuery = k_2.r("SELECT * FROM channel WHERE `favorite` = 1 AND (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END) ",
                    2);
            final long profile = viewModel.profileId;
            roomQuery.s(1, profile);
            roomQuery.s(2, profile);
            dataSourceFactory = new FavoriteChannelsFactory(viewModel.channelDao, roomQuery);
        } else {
            final k_2 roomQuery = k_2.r("SELECT * FROM channel WHERE `group` = ? AND  (CASE WHEN ? != -1 THEN profile = ? ELSE 1 END) ",
                    3);
            if (query == null) {
                roomQuery.t(1);
            } else {
                roomQuery.u(1, query);
            }
            final long profile = viewModel.profileId;
            roomQuery.s(2, profile);
            roomQuery.s(3, profile);
            dataSourceFactory = new GroupChannelsFactory(viewModel.channelDao, roomQuery);
        }

        // Checked after the factory is built, so a missing config fails only when a query arrives.
        if (pagedConfig == null) {
            throw new IllegalArgumentException("PagedList.Config must be provided");
        }
        final Executor mainExecutor = e.c.a.a.a.d;
        final Executor fetchExecutor = e.c.a.a.a.e_3;

        return new g_2(fetchExecutor, null, dataSourceFactory, pagedConfig, mainExecutor, fetchExecutor).b;
    }
}
