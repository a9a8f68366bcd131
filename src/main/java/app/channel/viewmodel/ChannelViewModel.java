/*
 * Holds the channel list screen's paged data. Each value posted to searchQuery is mapped by
 * ChannelPagingMapper to a new paged list, and channels follows the latest one. profileId is read
 * by the mapper when a query is posted, so it must be set beforehand to affect that list.
 */
package app.channel.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import app.tv.model.io.database.local.entity.ChannelItem;
import app.tv.model.io.database.paging.ChannelDao;
import nachos.stream.model.io.models.database.AppDatabase;

public class ChannelViewModel extends AndroidViewModel {
    public final MutableLiveData<String> searchQuery;
    public final ChannelDao channelDao;
    public final LiveData<PagedList<ChannelItem>> channels;
    /**
     * -1 means the generated SQL does not filter by profile.
     */
    public int profileId = -1;

    public ChannelViewModel(final Application application) {
        super(application);

        final AppDatabase appDatabase = AppDatabase.getInstance(application);
        channelDao = new ChannelDao(appDatabase);
        searchQuery = new MutableLiveData<>();

        final int pageSize = 100;
        final int initialLoadSize = pageSize * 3;
        final int maxSize = pageSize * 3;
        // Paging requires maxSize >= pageSize + 2 * prefetchDistance. With page size and prefetch
        // both 100 that is 300, and maxSize is 300, so this never throws with these constants.
        if (maxSize < pageSize * 2 + pageSize) {
            throw new IllegalArgumentException("Maximum size must be at least pageSize + 2*prefetchDist, pageSize="
                    + pageSize + ", prefetchDist=" + pageSize + ", maxSize=" + maxSize);
        }
        final PagedList.Config pagedConfig = new PagedList.Config.Builder().setPageSize(pageSize).setPrefetchDistance(pageSize).setEnablePlaceholders(true).setInitialLoadSizeHint(initialLoadSize).setMaxSize(maxSize).build();

        channels = Transformations.switchMap(searchQuery, new ChannelPagingMapper(this, pagedConfig));
    }
}
