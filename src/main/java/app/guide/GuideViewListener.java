package app.guide;

import nachos.stream.presentation.view.custom.GuideView;

/**
 * Listener bound to a {@link GuideView}.
 */
public final class GuideViewListener implements GuideView.Listener {

  /**
   * The view this listener was bound to; fixed at construction.
   */
  public final GuideView guideView;

  public GuideViewListener(GuideView guideView) {
    this.guideView = guideView;
  }

}
