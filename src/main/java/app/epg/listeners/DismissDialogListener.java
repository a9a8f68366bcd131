/*
 * Stateless dialog button handler: any click simply dismisses the dialog, so the single shared
 * instance can be reused by every dialog.
 */
package app.epg.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
