package app.epg.listeners;

import android.content.DialogInterface;

import nachos.stream.presentation.view.activity.StartupActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * Shared stateless instance; the listener only dismisses the dialog.
     */
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = StartupActivity.initMarker;
        dialogInterface.dismiss();
    }
}
