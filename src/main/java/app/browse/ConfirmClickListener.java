/*
 * Confirms a TrackSelectionDialog by sending a positive-button click, with the dialog's own
 * Dialog, to its click listener, and only then dismissing it.
 */
package app.browse;

import android.content.DialogInterface;
import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
  public final TrackSelectionDialog dialog;

  public ConfirmClickListener(TrackSelectionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    TrackSelectionDialog d = this.dialog;

    d.onClickListener.onClick(d.getDialog(), DialogInterface.BUTTON_POSITIVE);

    d.dismiss();
  }
}
