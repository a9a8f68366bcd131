/*
 * Moves focus out of the guide list to the channel-group filter button when scrolling runs past
 * the list's edge.
 */
package app.epg.listeners;

import nachos.stream.presentation.view.activity.EpgActivity;
import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

public class EpgLeanbackListener implements LeanbackRecyclerView.OnItemOverScrollListener {

    public final EpgActivity epgActivity;

    public EpgLeanbackListener(EpgActivity epgActivity) {
        this.epgActivity = epgActivity;
    }

    @Override
    public void onOverScrollStart(boolean vertical) {
        this.epgActivity.channelFilter.requestFocus();
    }

    /**
     * Ending an over-scroll needs no action, and the vertical flag is ignored in both callbacks.
     */
    @Override
    public void onOverScrollEnd(boolean vertical) {
    }
}
