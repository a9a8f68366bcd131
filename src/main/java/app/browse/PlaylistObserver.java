/*
 * Pushes each new paged channel list into the PlaylistFragment's channel adapter. It first cancels
 * the pending updateRunnable, then applies flags the fragment set beforehand: grouping by groupId,
 * a one-time clear and a one-time scroll to the top. It ends by marking the fragment loaded and
 * calling onChannelsLoaded.
 */
package app.browse;

import android.os.Handler;

import androidx.lifecycle.Observer;

import androidx.paging.PagedList;

import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Observer that passes the loaded channels to the adapter of the {@link PlaylistFragment}.
 */
public final class PlaylistObserver implements Observer<PagedList> {
  public final PlaylistFragment fragment;

  public PlaylistObserver(PlaylistFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(PagedList list) {
    Handler handler = this.fragment.handler;

    // The handler may be null, and then no callback is cancelled.
    if (handler != null) {
      handler.removeCallbacks(this.fragment.updateRunnable);
    }

    // groupId 0 means ungrouped; any other id, such as 5, sets grouped to true.
    if (this.fragment.groupId == 0) {
      this.fragment.channelAdapter.grouped = false;
    } else {
      this.fragment.channelAdapter.grouped = true;
    }

    // Submitting null first empties the adapter, so the new list is not diffed against the old
    // one. Resetting the flag makes the clear happen once.
    if (this.fragment.clearList) {
      this.fragment.channelAdapter.submitList(null);
      this.fragment.clearList = false;
    }

    this.fragment.channelAdapter.groupId = this.fragment.groupId;
    this.fragment.channelAdapter.submitList(list);

    // The scroll to the first row is also one-shot.
    if (this.fragment.scrollToTop) {
      this.fragment.playlistView.setSelectedPosition(0, true, true);
      this.fragment.scrollToTop = false;
    }

    this.fragment.loaded = true;
    this.fragment.onChannelsLoaded();
  }
}
