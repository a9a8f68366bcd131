/*
 * Checks a PIN typed into the passcode dialog against the stored one. On a match it closes the
 * dialog, marks the PIN manager unlocked and runs the waiting callback.
 */
package app.epg.listeners;

import java.util.Objects;

import app.core.data.source.local.models.PinManager;
import app.browse.PassCodeDialog;

import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PinValidationCallback implements PassCodeDialog.PinEnteredListener {

    public final PlaybackActivity.PinCallback lockCallback;

    public PinValidationCallback(PlaybackActivity.PinCallback pinCallback) {
        this.lockCallback = pinCallback;
    }

    @Override
    public final void onPinEntered(PassCodeDialog passCodeDialog, String str) {
        PlaybackActivity.PinCallback pinCallback = this.lockCallback;
        // A mismatch keeps the dialog open and shows an error; the callback does not run.
        if (!Objects.equals(str, PinManager.getInstance().pin)) {
            passCodeDialog.showError("Invalid PIN");
            return;
        }
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state.
        passCodeDialog.dismissAllowingStateLoss();
        PinManager.getInstance().unlocked = true;
        pinCallback.onPinAccepted();
    }
}
