/*
 * Moves the selected channel one row up or down in the playlist, as PlaylistFragment's move
 * gestures request. It tells the adapter about the move and moves the selection to match. It does
 * nothing when the view or adapter is missing, or when the move would pass an end.
 */
package app.browse;

import nachos.stream.presentation.view.custom.VerticalLeanbackRecyclerView;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

public final class PlaylistReorderListener implements VerticalLeanbackRecyclerView.OnMoveListener {
    public final PlaylistFragment playlistFragment;

    public PlaylistReorderListener(PlaylistFragment playlistFragment) {
        this.playlistFragment = playlistFragment;
    }

    @Override
    public final void onMove(boolean moveUp) {
        if (this.playlistFragment.playlistView == null) return;
        if (this.playlistFragment.channelAdapter == null) return;
        int position = this.playlistFragment.channelAdapter.selection.position;
        if (moveUp) {
            // A position of -1 means nothing is selected. Position 0 cannot move up.
            if (position == 0 || position == -1) return;
            // For example, with position 3 the row moves to 2 and the selection follows it to 2.
            this.playlistFragment.channelAdapter.notifyItemMoved(position, position - 1);
            this.playlistFragment.channelAdapter.selection.select(position - 1);
            return;
        }
        // The last row cannot move down.
        if (position == this.playlistFragment.channelAdapter.getItemCount() - 1) return;
        this.playlistFragment.channelAdapter.notifyItemMoved(position, position + 1);
        this.playlistFragment.channelAdapter.selection.select(position + 1);
    }
}
