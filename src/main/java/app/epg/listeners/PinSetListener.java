/*
 * Handles a PIN entered in the passcode dialog. It closes the dialog and stores the PIN in
 * PinManager and in default shared preferences under "pin". It then tells the callback that the
 * PIN was accepted.
 */
package app.epg.listeners;

import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import app.core.data.source.local.models.PinManager;
import app.browse.PassCodeDialog;

import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PinSetListener implements PassCodeDialog.PinEnteredListener {
    public final FragmentActivity activity;
    public final PlaybackActivity.PinCallback listener;

    public PinSetListener(final FragmentActivity activity, final PlaybackActivity.PinCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPinEntered(
            final PassCodeDialog fragment,
            final String pinValue) {
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state, where a plain dismiss would throw.
        fragment.dismissAllowingStateLoss();
        PinManager.getInstance().pin = pinValue;
        PinManager.getInstance().pinPending = true;
        // apply writes asynchronously, so the stored PIN may reach disk after onPinAccepted has
        // run; PinManager already holds it in memory.
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putString("pin", pinValue).apply();
        PinManager.getInstance().pin = pinValue;
        // pinPending ends false before the callback runs, so onPinAccepted sees the PIN as set.
        PinManager.getInstance().pinPending = false;
        listener.onPinAccepted();
    }
}
