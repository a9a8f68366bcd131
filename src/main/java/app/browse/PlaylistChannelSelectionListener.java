/*
 * Copies the channel list's selected row into PlaylistFragment.selectedPosition and then calls
 * refreshInfo, so the info pane follows the highlighted row.
 */
package app.browse;

import nachos.stream.presentation.view.custom.LeanbackRecyclerView;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Keeps the playlist's selected row and shows that channel's program.
 */
public final class PlaylistChannelSelectionListener implements LeanbackRecyclerView.OnSelectionChangedListener {
    public final PlaylistFragment fragment;

    public PlaylistChannelSelectionListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(int position) {
        fragment.selectedPosition = position;
        fragment.refreshInfo();
    }
}
