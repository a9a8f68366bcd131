package app.guide;

import android.view.View;

import app.epg.listeners.EpgGuideViewListener;

import nachos.stream.presentation.view.custom.GuideView;

/**
 * Internal listener for passing the event to the item click listener of the
 * {@link GuideView} when one of its {@link View}s is clicked.
 */
public final class GuideClickListener implements View.OnClickListener {

  public final GuideView guideView;
  public final View view;

  public GuideClickListener(GuideView guideView, View view) {
    this.guideView = guideView;
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    GuideView.OnItemClickListener listener = this.guideView.onItemClickListener;

    // Without an item click listener the click is dropped. A set listener must be an
    // EpgGuideViewListener, or the cast throws ClassCastException.
    if (listener != null) {
      ((EpgGuideViewListener) listener).epgActivity.onItemClick(this.view);
    }
  }
}
