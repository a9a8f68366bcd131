package app.browse;

import androidx.lifecycle.Observer;

import e.t.i_2;

import nachos.stream.presentation.view.fragments.BrowseFragment;

/**
 * Observer that passes the loaded groups to the adapter of the {@link BrowseFragment}.
 */
public final class BrowseObserver implements Observer<i_2> {
  public final BrowseFragment fragment;

  public BrowseObserver(BrowseFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Runs once per LiveData change and hands the full groups list on unchanged.
   */
  @Override
  public final void onChanged(i_2 groups) {
    this.fragment.groupsAdapter.c.d(groups);
  }
}
