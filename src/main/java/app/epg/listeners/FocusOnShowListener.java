package app.epg.listeners;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class FocusOnShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public FocusOnShowListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Once the dialog is shown, makes its negative button focusable, in touch
        // mode too, and gives it focus.
        final Button button = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        button.requestFocus();
    }
}
