package app.epg.listeners;

import android.content.DialogInterface;

import app.core.presentation.presenters.StartupPresenter;

import nachos.stream.presentation.view.activity.StartupActivity;

/**
 * Dialog button handler that closes the startup screen: dispose() runs on the presenter's
 * disposables before the activity finishes.
 */
public final class StartupExitDialogListener implements DialogInterface.OnClickListener {

    public final StartupActivity startupActivity;

    public StartupExitDialogListener(StartupActivity startupActivity) {
        this.startupActivity = startupActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StartupPresenter presenter = this.startupActivity.presenter;
        presenter.disposables.dispose();
        presenter.activity.finish();
    }
}
