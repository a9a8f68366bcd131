/*
 * Keeps the search text and a paged list of matching channels derived from it. switchMap passes
 * each new text to SearchTextMapper, which builds a new query and LiveData, and searchResults then
 * follows only the latest one. searchResults emits nothing until searchText gets a first value.
 */
package app.browse;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import app.tv.model.io.database.local.entity.Channel;
import app.tv.model.io.database.paging.ChannelDao;
import nachos.stream.model.io.models.database.AppDatabase;

/**
 * Channels whose name contains the search text; searchResults is requeried on each new text.
 */
public class SearchViewModel extends AndroidViewModel {
    /**
     * Setting this triggers a new query.
     */
    public final MutableLiveData<String> searchText = new MutableLiveData<>();
    public final ChannelDao channelDao;
    public final LiveData<PagedList<Channel>> searchResults;

    public SearchViewModel(Application application) {
        super(application);
        channelDao = AppDatabase.getInstance(application).channelDao();
        // When the text changes, the previous result LiveData is dropped, so stale pages of an
        // older text never reach observers.
        searchResults = Transformations.switchMap(searchText, new SearchTextMapper(this));
    }
}
