package app.browse;

import androidx.lifecycle.Observer;

import androidx.paging.PagedList;

import nachos.stream.presentation.view.fragments.BrowseFragment;

/**
 * Observer that passes the loaded groups to the adapter of the {@link BrowseFragment}.
 */
public final class BrowseObserver implements Observer<PagedList> {
  public final BrowseFragment fragment;

  public BrowseObserver(BrowseFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Runs once per LiveData change and hands the full groups list on unchanged.
   */
  @Override
  public final void onChanged(PagedList groups) {
    this.fragment.groupsAdapter.submitList(groups);
  }
}
