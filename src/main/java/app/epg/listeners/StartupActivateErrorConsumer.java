/*
 * Turns a failed activation into a non-cancellable dialog on the presenter's startup activity,
 * with the exception type choosing the message and buttons.
 */
package app.epg.listeners;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Consumer;

import java.io.IOException;

import app.core.presentation.presenters.StartupPresenter;
import nachos.stream.R;
import nachos.stream.presentation.view.activity.StartupActivity;

/**
 * A failed activation: an unreachable server offers the Wi-Fi settings or exit; a refusal shows
 * the provider's message with exit or dismiss.
 */
public final class StartupActivateErrorConsumer implements Consumer<Throwable> {

    public final StartupPresenter presenter;

    public StartupActivateErrorConsumer(StartupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        // The presenter's activity must be a StartupActivity, or the cast throws
        // ClassCastException.
        StartupActivity activity = (StartupActivity) this.presenter.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false);
        // An IOException from the callable means the server was not reached; its
        // IllegalStateException refusals take the else branch.
        if (error instanceof IOException) {
            builder.setMessage(R.string.startup_no_connection)
                    .setPositiveButton(R.string.startup_wifi_settings, new StartupWifiSettingsListener(activity))
                    .setNegativeButton(R.string.startup_exit, new StartupExitDialogListener(activity));
        } else {
            // The provider's text, or the "Activation refused (HTTP n)" fallback built by the
            // callable.
            builder.setMessage(error.getMessage())
                    .setPositiveButton(R.string.startup_exit, new StartupExitDialogListener(activity))
                    .setNegativeButton(R.string.startup_dismiss, DismissDialogListener.instance);
        }
        builder.show();
    }
}
