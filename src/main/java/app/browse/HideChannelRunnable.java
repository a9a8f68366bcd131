/*
 * Hides the PlaylistFragment's channelPlaying label when run, reading the field at run time rather
 * than at construction.
 */
package app.browse;

import android.view.View;
import android.widget.TextView;

import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Internal runnable used for hiding the playing channel label.
 */
public final class HideChannelRunnable implements Runnable {

  public final PlaylistFragment fragment;

  public HideChannelRunnable(PlaylistFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    TextView tv = this.fragment.channelPlaying;

    // The field may be null when this runs; then nothing is hidden instead of throwing.
    if (tv != null) {
      tv.setVisibility(View.GONE);
    }
  }
}
