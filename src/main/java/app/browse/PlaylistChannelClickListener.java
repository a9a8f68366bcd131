/*
 * Handles a click on a channel row by passing that row's channel and position, together with the
 * selected group and its position, to PlaylistFragment.onChannelSelected.
 */
package app.browse;

import android.view.View;

import nachos.stream.presentation.view.custom.LeanbackRecyclerView;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * OK on a channel of the playlist plays it.
 */
public final class PlaylistChannelClickListener implements LeanbackRecyclerView.OnItemClickListener {
    public final PlaylistFragment fragment;

    public PlaylistChannelClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is the clicked row in the adapter.
        fragment.onChannelSelected(fragment.getChannel(position), position,
                fragment.getSelectedGroup(), fragment.selectedGroupPosition);
    }
}
