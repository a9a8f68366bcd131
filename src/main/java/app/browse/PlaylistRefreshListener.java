package app.browse;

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
  public final void onChannelsChanged() {
    PlaylistFragment f = this.fragment;

    e.l.b.c fd = f.dialog;

    // Nothing is refreshed without an open dialog. The group adapter is refreshed only when the
    // playlist adapter exists.
    if (fd != null) {
      // dismissAllowingStateLoss avoids the exception dismiss throws after state is saved.
      fd.dismissAllowingStateLoss();

      if (f.playlistAdapter != null) {
        f.playlistAdapter.notifyDataSetChanged();

        if (f.groupAdapter != null) {
          f.groupAdapter.notifyDataSetChanged();
        }
      }
    }
  }
}
