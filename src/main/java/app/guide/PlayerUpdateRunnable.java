/*
 * Refreshes the PlayerControlView each time it runs, so it can be posted to a handler to redraw
 * the controls later or again.
 */
package app.guide;

import nachos.stream.presentation.view.custom.PlayerControlView;

/**
 * Internal runnable that refreshes the {@link PlayerControlView}.
 */
public final class PlayerUpdateRunnable implements Runnable {

  public final PlayerControlView playerView;

  public PlayerUpdateRunnable(PlayerControlView playerView) {
    this.playerView = playerView;
  }

  @Override
  public final void run() {
    this.playerView.refresh();
  }
}
