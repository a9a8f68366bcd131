package app.browse;

import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.room.RoomSQLiteQuery;

import app.tv.model.io.database.local.entity.Channel;
import app.tv.model.io.database.paging.AllChannelsFactory;

public final class SearchTextMapper implements Function<String, LiveData<PagedList<Channel>>> {
    public final SearchViewModel viewModel;

    public SearchTextMapper(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public LiveData<PagedList<Channel>> apply(String text) {
        // An empty text lists nothing: a null list clears the adapter.
        if (TextUtils.isEmpty(text)) {
            return new MutableLiveData<>(null);
        }
        // Ordered by id like the All group, so results keep the playlist's order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE name LIKE ? ORDER BY id", 1);
        query.bindString(1, "%" + text + "%");
        return new LivePagedListBuilder<Integer, Channel>(new AllChannelsFactory(viewModel.channelDao, query), 50).build();
    }
}
