package app.channel.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import e.o.s;
import e.t.i_2;

import app.tv.model.io.database.local.entity.ChannelItem;
import app.tv.model.io.database.paging.ChannelDao;
import nachos.stream.model.io.models.database.AppDatabase;

public class ChannelViewModel extends e.o.a {
    public final s<String> searchQuery;
    public final ChannelDao channelDao;
    public final LiveData<i_2<ChannelItem>> channels;
    /**
     * -1 means no profile filter in the channel queries.
     */
    public int profileId = -1;

    public ChannelViewModel(final Application application) {
        super(application);

        final AppDatabase appDatabase = AppDatabase.getInstance(application);
        channelDao = new ChannelDao(appDatabase);
        searchQuery = new s<>();

        // With pageSize 100, initialLoadSize and maxSize are both 300, exactly the minimum of
        // pageSize + 2 * prefetch (100 + 200).
        final int pageSize = 100;
        final int initialLoadSize = pageSize * 3;
        final int maxSize = pageSize * 3;
        if (maxSize < pageSize * 2 + pageSize) {
            throw new IllegalArgumentException("Maximum size must be at least pageSize + 2*prefetchDist, pageSize="
                    + pageSize + ", prefetchDist=" + pageSize + ", maxSize=" + maxSize);
        }
        final i_2.b pagedConfig = new i_2.b(pageSize, pageSize, true, initialLoadSize, maxSize);

        // channels is requeried each time searchQuery gets a new value.
        channels = e.n.a.m(searchQuery, new ChannelPagingMapper(this, pagedConfig));
    }
}
