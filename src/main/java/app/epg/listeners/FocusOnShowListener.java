package app.epg.listeners;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertController;

public final class FocusOnShowListener implements DialogInterface.OnShowListener {
    public final e.b.c.j_2 dialog;

    public FocusOnShowListener(final e.b.c.j_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Once the dialog is shown, makes the button held by its controller focusable, in touch
        // mode too, and gives it focus.
        final AlertController controller = this.dialog.c;
        final Button button = controller.s;
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        button.requestFocus();
    }
}
