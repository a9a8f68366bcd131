package app.browse;

import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Internal runnable responsible for refreshing the playlist of the {@link PlaylistFragment}.
 */
public final class PlaylistRefreshRunnable implements Runnable {

  public final PlaylistFragment fragment;

  public PlaylistRefreshRunnable(PlaylistFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    PlaylistFragment f = this.fragment;

    // Reads playlistViewModel when it runs, so it must be set by then.
    f.playlistViewModel.refresh();
  }
}
