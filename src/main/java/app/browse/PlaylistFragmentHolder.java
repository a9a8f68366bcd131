package app.browse;

import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * An internal holder of a {@link PlaylistFragment}.
 */
public final class PlaylistFragmentHolder {

  /**
   * Fixed at construction; keeps a strong reference to the fragment.
   */
  public final PlaylistFragment fragment;

  public PlaylistFragmentHolder(PlaylistFragment fragment) {
    this.fragment = fragment;
  }
}
