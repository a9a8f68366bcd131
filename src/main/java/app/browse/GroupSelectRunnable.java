package app.browse;

import nachos.stream.presentation.view.fragments.SelectGroupFragment;

/**
 * The internal {@link Runnable} responsible for restoring the selected position of the groups list.
 */
public final class GroupSelectRunnable implements Runnable {

  public final SelectGroupFragment fragment;

  public GroupSelectRunnable(SelectGroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // Reads selectedPosition when it runs, not when posted, so later changes to it take effect.
    this.fragment.groupsList
      .setSelectedPosition(this.fragment.selectedPosition, false, true);
  }
}
