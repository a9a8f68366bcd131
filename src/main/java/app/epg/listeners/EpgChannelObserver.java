/*
 * Feeds each new paged channel list from the view model into the activity's guide adapter, and
 * records which channel group that list was loaded for.
 */
package app.epg.listeners;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import java.util.Objects;

import app.tv.model.io.database.local.entity.ChannelItem;

import nachos.stream.presentation.view.activity.EpgActivity;

public final class EpgChannelObserver implements Observer {

    public final EpgActivity epgActivity;

    public EpgChannelObserver(EpgActivity epgActivity) {
        this.epgActivity = epgActivity;
    }

    @Override
    public final void onChanged(Object channels) {
        EpgActivity epgActivity = this.epgActivity;
        PagedList<ChannelItem> pagedList = (PagedList) channels;
        // When the selected group changed since the last load, the adapter is first cleared with
        // null, so the new group's list replaces the old rows instead of being diffed against
        // them.
        if (!Objects.equals(epgActivity.loadedGroup, epgActivity.selectedGroup)) {
            epgActivity.epgAdapter.submitList(null);
        }
        epgActivity.loadedGroup = epgActivity.selectedGroup;
        epgActivity.epgAdapter.submitList(pagedList);
    }
}
