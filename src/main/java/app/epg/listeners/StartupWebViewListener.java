/*
 * Web view initializer callback bound to the startup activity; the class only stores the activity
 * and declares no methods.
 */
package app.epg.listeners;

import nachos.stream.presentation.view.activity.StartupActivity;
import nachos.stream.ui.InitializerWebView;

public final class StartupWebViewListener implements InitializerWebView.Callback {

    public final StartupActivity startupActivity;

    public StartupWebViewListener(StartupActivity startupActivity) {
        this.startupActivity = startupActivity;
    }
}
