/*
 * Dialog button handler that opens the system Wi-Fi settings from the startup screen.
 */
package app.epg.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import java.util.Objects;

import nachos.stream.presentation.view.activity.StartupActivity;

public final class StartupWifiSettingsListener implements DialogInterface.OnClickListener {

    public final StartupActivity startupActivity;

    public StartupWifiSettingsListener(StartupActivity startupActivity) {
        this.startupActivity = startupActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StartupActivity startupActivity = this.startupActivity;
        Objects.requireNonNull(startupActivity);
        try {
            // The settings screen is started for a result with request code 0, so the activity's
            // onActivityResult receives that code on return.
            startupActivity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
        } catch (ActivityNotFoundException e) {
            // On a device with no Wi-Fi settings screen, a long toast is shown and the startup
            // screen closes.
            Toast.makeText(startupActivity, "Fix your internet connection and try again", Toast.LENGTH_LONG).show();
            startupActivity.finish();
        }
    }
}
