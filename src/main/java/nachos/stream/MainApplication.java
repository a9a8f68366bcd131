/*
 * The application class. At process start it reloads the parental PIN and the locked group names
 * from default shared preferences into the PinManager singleton, and it holds the latest
 * activation response in a static field.
 */
package nachos.stream;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashSet;

import app.core.data.source.local.models.PinManager;
import nachos.stream.model.io.models.ActivateResponse;

public class MainApplication extends Application {
    /**
     * Null until an activation succeeds in this process, because it is never persisted.
     */
    public static ActivateResponse activateResponse;

    @Override
    public void onCreate() {
        super.onCreate();

        // Restore the parental PIN and the locked groups
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        PinManager pinManager = PinManager.getInstance();
        pinManager.pin = prefs.getString("pin", null);
        // Copied into a new HashSet because the set returned by getStringSet must not be modified;
        // the default is an empty set when none is stored.
        pinManager.lockedGroups = new HashSet<>(prefs.getStringSet("locked_groups", Collections.<String>emptySet()));
    }
}
