package app.channel.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import e.o.s;
import e.t.f_2;
import e.t.i_2;

import java.util.List;

import app.tv.model.io.database.local.dao.EpgDao;
import app.tv.model.io.database.local.dao.ProgramDao;
import app.tv.model.io.database.local.entity.Channel;
import app.tv.model.io.database.paging.ChannelDao;
import nachos.stream.R;
import nachos.stream.model.io.models.database.AppDatabase;

public class EpgViewModel extends e.o.a {
    public final s<String> searchInput;
    public final s<Integer> positionInput;
    public String currentQuery = "";
    public final EpgDao epgDao;
    public final ProgramDao programDao;
    public final ChannelDao channelDao;
    public final LiveData<i_2<Channel>> epgChannels;
    public final LiveData<List<String>> groups;
    public final String favoritesLabel;

    public final i_2.b pagedConfig;
    /**
     * -1 turns off profile filtering in the group and channel queries.
     */
    public int profileId = -1;

    public EpgViewModel(final Application application) {
        super(application);

        searchInput = new s<>();
        positionInput = new s<>();
        epgDao = AppDatabase.getInstance(application).epgDao();
        final AppDatabase appDatabase = AppDatabase.getInstance(application);
        channelDao = new ChannelDao(appDatabase);
        programDao = AppDatabase.getInstance(application).programDao();

        favoritesLabel = application.getString(R.string.favorites);

        // Paging Library Stuff
        final int pageSize = 15;
        // With pageSize 15, the first load is 45 items and maxSize is 90, above the required 45.
        final int initialLoadSize = pageSize * 3;
        final int maxSize = pageSize * 6;
        if (maxSize < pageSize * 2 + pageSize) {
            throw new IllegalArgumentException("Maximum size must be at least pageSize + 2*prefetchDist, pageSize="
                    + pageSize + ", prefetchDist=" + pageSize + ", maxSize=" + maxSize);
        }
        pagedConfig = new i_2.b(pageSize, pageSize, true, initialLoadSize, maxSize);

        epgChannels = e.n.a.m(searchInput, new SearchChannelMapper(this));
        groups = e.n.a.m(positionInput, new PositionMapper(this));

        // Seeds positionInput so groups loads once at construction with position -1.
        positionInput.h(-1);
    }

    /**
     * A null query is stored as an empty string. With reset, searchInput gets null, which
     * SearchChannelMapper treats as the all-channels case, while currentQuery keeps the text.
     */
    public void setSearchQuery(final String query, final boolean reset) {
        final String searchQuery = query == null ? "" : query;

        currentQuery = searchQuery;
        searchInput.h(reset ? null : searchQuery);
    }

    /**
     * Each call to a() creates a new source and publishes it through liveSource, so observers
     * always see the latest one.
     */
    public class EpgDataSourceFactory extends e.t.e_2.a<Integer, Channel> {
        public s<EpgPositionalDataSource> liveSource = new s<>();

        @Override
        public e.t.e_2<Integer, Channel> a() {
            final EpgPositionalDataSource source = new EpgPositionalDataSource();

            liveSource.h(source);

            return source;
        }
    }

    public static class EpgPositionalDataSource extends f_2 {
        @Override
        public Object j(Object item) {
            // Every item has the key 0
            return 0;
        }
    }
}
