package app.epg.listeners;

import java.util.Objects;

import app.core.data.source.local.models.channels.EpgChannel;

import nachos.stream.presentation.view.activity.EpgActivity;

public final class EpgChannelObserver implements e.o.t {

    public final EpgActivity epgActivity;

    public EpgChannelObserver(EpgActivity epgActivity) {
        this.epgActivity = epgActivity;
    }

    @Override
    public final void a(Object obj) {
        EpgActivity epgActivity = this.epgActivity;
        e.t.i_2<EpgChannel> pagedList = (e.t.i_2) obj;
        // When the selected group differs from the group last loaded, null is submitted before the
        // new list; within the same group the new list goes in directly.
        if (!Objects.equals(epgActivity.loadedGroup, epgActivity.selectedGroup)) {
            epgActivity.epgAdapter.a_4.d(null);
        }
        // Recorded here so the next emission compares against the group this list came from.
        epgActivity.loadedGroup = epgActivity.selectedGroup;
        epgActivity.epgAdapter.a_4.d(pagedList);
    }
}
