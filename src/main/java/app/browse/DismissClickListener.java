/*
 * Closes the TrackSelectionDialog on click without calling the dialog's onClickListener.
 */
package app.browse;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
  public final TrackSelectionDialog dialog;

  public DismissClickListener(TrackSelectionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    this.dialog.dismiss();
  }
}
