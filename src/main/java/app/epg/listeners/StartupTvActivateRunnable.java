/*
 * Runnable that triggers the TV activate action inside the startup web page by running a click
 * through JavaScript.
 */
package app.epg.listeners;

import nachos.stream.presentation.view.activity.StartupActivity;

public final class StartupTvActivateRunnable implements Runnable {

    public final StartupActivity startupActivity;

    public StartupTvActivateRunnable(StartupActivity startupActivity) {
        this.startupActivity = startupActivity;
    }

    @Override
    public final void run() {
        if (this.startupActivity.mWebView != null) {
            // The run is skipped when no web view exists, and any error from the script call is
            // swallowed.
            try {
                this.startupActivity.mWebView.evaluateJavascript("window.app.dataTvActivateAction.click();", null);
            } catch (Throwable ignored) {
            }
        }
    }
}
