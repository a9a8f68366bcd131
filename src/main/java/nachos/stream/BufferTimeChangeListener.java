/*
 * Stores a buffer-time preference change as an int in the default shared preferences, under the
 * preference's own key.
 */
package nachos.stream;

import android.preference.Preference;
import android.preference.PreferenceManager;

public final class BufferTimeChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity activity;

    public BufferTimeChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Stored as the int (milliseconds) PlaybackActivity reads with getInt.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt(preference.getKey(), Integer.parseInt((String) newValue))
                .apply();
        // True accepts the change; a value that is not numeric makes parseInt throw before this
        // line.
        return true;
    }
}
