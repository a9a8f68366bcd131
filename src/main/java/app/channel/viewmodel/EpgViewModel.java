/*
 * Backs the guide screen. searchInput drives epgChannels, a paged channel list built by
 * SearchChannelMapper, and positionInput drives groups, the group names from EpgDao via
 * PositionMapper. Both mappers read this model's DAOs, pagedConfig, profileId and favoritesLabel.
 * setSearchQuery and refresh push new values into searchInput, and the constructor posts -1 to
 * positionInput so groups has a value to load from.
 */
package app.channel.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.PagedList;

import java.util.Collections;
import java.util.List;

import app.tv.model.io.database.local.dao.EpgDao;
import app.data.dao.ProgramDao;
import app.tv.model.io.database.local.entity.Channel;
import app.tv.model.io.database.paging.ChannelDao;
import nachos.stream.R;
import nachos.stream.model.io.models.database.AppDatabase;

public class EpgViewModel extends AndroidViewModel {
    public final MutableLiveData<String> searchInput;
    public final MutableLiveData<Integer> positionInput;
    /**
     * The last query given to setSearchQuery, with null stored as an empty string; it keeps the
     * text even when a reset posts null.
     */
    public String currentQuery = "";
    public final EpgDao epgDao;
    public final ProgramDao programDao;
    public final ChannelDao channelDao;
    public final LiveData<PagedList<Channel>> epgChannels;
    public final LiveData<List<String>> groups;
    /**
     * SearchChannelMapper treats a query equal to this localized label as the favorites list
     * rather than a group name.
     */
    public final String favoritesLabel;

    public final PagedList.Config pagedConfig;
    public int profileId = -1;

    public EpgViewModel(final Application application) {
        super(application);

        searchInput = new MutableLiveData<>();
        positionInput = new MutableLiveData<>();
        epgDao = AppDatabase.getInstance(application).epgDao();
        final AppDatabase appDatabase = AppDatabase.getInstance(application);
        channelDao = new ChannelDao(appDatabase);
        programDao = AppDatabase.getInstance(application).programDao();

        favoritesLabel = application.getString(R.string.favorites);

        // Paging Library Stuff
        final int pageSize = 15;
        final int initialLoadSize = pageSize * 3;
        final int maxSize = pageSize * 6;
        // With page size and prefetch both 15, paging needs a maxSize of at least 45; maxSize is
        // 90, so the check passes.
        if (maxSize < pageSize * 2 + pageSize) {
            throw new IllegalArgumentException("Maximum size must be at least pageSize + 2*prefetchDist, pageSize="
                    + pageSize + ", prefetchDist=" + pageSize + ", maxSize=" + maxSize);
        }
        pagedConfig = new PagedList.Config.Builder().setPageSize(pageSize).setPrefetchDistance(pageSize).setEnablePlaceholders(true).setInitialLoadSizeHint(initialLoadSize).setMaxSize(maxSize).build();

        epgChannels = Transformations.switchMap(searchInput, new SearchChannelMapper(this));
        groups = Transformations.switchMap(positionInput, new PositionMapper(this));

        // Makes PositionMapper ask EpgDao for groups with position -1 once groups is observed.
        positionInput.setValue(-1);
    }

    public void setSearchQuery(final String query, final boolean reset) {
        final String searchQuery = query == null ? "" : query;

        currentQuery = searchQuery;
        // A reset posts null instead of the text. SearchChannelMapper treats null as empty, so
        // both a reset and an empty string list all channels.
        searchInput.setValue(reset ? null : searchQuery);
    }

    /**
     * Re-posts the current search input, so the channel list is queried again.
     */
    public void refresh() {
        // Posting the same value still notifies switchMap, so SearchChannelMapper runs again and
        // builds a fresh paged list with the current profileId.
        searchInput.setValue(searchInput.getValue());
    }

    /**
     * Each call to create() creates a new source and publishes it through liveSource, so observers
     * always see the latest one.
     */
    public class EpgDataSourceFactory extends DataSource.Factory<Integer, Channel> {
        /**
         * Each create() replaces this value with the newest source.
         */
        public MutableLiveData<EpgPositionalDataSource> liveSource = new MutableLiveData<>();

        @Override
        public DataSource<Integer, Channel> create() {
            final EpgPositionalDataSource source = new EpgPositionalDataSource();

            liveSource.setValue(source);

            return source;
        }
    }

    /**
     * A data source that yields no items: every load reports an empty list, so a paged list over
     * it stays empty.
     */
    public static class EpgPositionalDataSource extends ItemKeyedDataSource {
        @Override
        public Object getKey(Object item) {
            // Every item has the key 0
            return 0;
        }

        @Override
        public void loadInitial(LoadInitialParams params, LoadInitialCallback callback) {
            callback.onResult(Collections.emptyList());
        }

        @Override
        public void loadAfter(LoadParams params, LoadCallback callback) {
            callback.onResult(Collections.emptyList());
        }

        @Override
        public void loadBefore(LoadParams params, LoadCallback callback) {
            callback.onResult(Collections.emptyList());
        }
    }
}
