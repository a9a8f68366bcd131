/*
 * When the lock changes, dismisses the fragment's dialog and redraws its channel and group
 * adapters. Nothing is refreshed unless a dialog exists, and the group adapter is redrawn only
 * when the channel adapter exists too.
 */
package app.browse;

import androidx.fragment.app.DialogFragment;

import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Internal listener used by the {@link PlaylistFragment} for dismissing its dialog
 * and refreshing its adapters.
 */
public final class PlaylistRefreshListener implements PlaylistFragment.ChannelSelectionCallback {

  public final PlaylistFragment fragment;

  public PlaylistRefreshListener(PlaylistFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onLockChanged() {
    PlaylistFragment f = this.fragment;

    DialogFragment fd = f.dialog;

    if (fd != null) {
      // Allowing state loss avoids an exception if the fragment's state was already saved.
      fd.dismissAllowingStateLoss();

      if (f.channelAdapter != null) {
        f.channelAdapter.notifyDataSetChanged();

        if (f.groupAdapter != null) {
          f.groupAdapter.notifyDataSetChanged();
        }
      }
    }
  }
}
