/*
 * When a guide row becomes selected, shows that row's channel name in the activity's
 * current-channel label.
 */
package app.epg.listeners;

import app.tv.model.io.database.local.entity.ChannelItem;

import nachos.stream.presentation.view.activity.EpgActivity;
import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

public final class EpgItemSelectedListener implements LeanbackRecyclerView.OnItemSelectedListener {

    public final EpgActivity epgActivity;

    public EpgItemSelectedListener(EpgActivity epgActivity) {
        this.epgActivity = epgActivity;
    }

    @Override
    public final void showSelectedChannel(int i) {
        EpgActivity epgActivity = this.epgActivity;
        // Nothing happens before the adapter exists, since it is only built in the pre-draw setup,
        // or when the label view is absent; a null item at that position is skipped as well.
        if (epgActivity.epgAdapter != null && epgActivity.currentChannel != null) {
            ChannelItem epgChannel = this.epgActivity.epgAdapter.getItem(i);
            if (epgChannel != null) {
                this.epgActivity.currentChannel.setText(epgChannel.channel.name);
            }
        }
    }
}
