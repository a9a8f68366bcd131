/*
 * Refreshes one channel row after its lock state changes and closes the fragment's open dialog.
 * The row position is fixed when the callback is created.
 */
package app.browse;

import nachos.stream.presentation.view.fragments.PlaylistFragment;

public final class PlaylistUpdateCallback implements PlaylistFragment.ChannelSelectionCallback {
    public final int position;
    public final PlaylistFragment playlistFragment;

    public PlaylistUpdateCallback(PlaylistFragment playlistFragment, int position) {
        this.playlistFragment = playlistFragment;
        this.position = position;
    }

    @Override
    public final void onLockChanged() {
        PlaylistFragment playlistFragment = this.playlistFragment;
        int position = this.position;
        if (playlistFragment.channelAdapter != null) {
            // Only the stored row is redrawn, not the whole list.
            playlistFragment.channelAdapter.notifyItemChanged(position);
            if (playlistFragment.dialog != null) {
                // The dialog is dismissed even if the fragment's state has already been saved. It
                // is only dismissed when the channel adapter exists.
                playlistFragment.dialog.dismissAllowingStateLoss();
            }
        }
    }
}
