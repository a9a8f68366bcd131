/*
 * Marks a changed guide time shift with a boolean in the default preferences; SettingsActivity
 * attaches it to the time shift list.
 */
package nachos.stream;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

public final class TimeShiftChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity activity;

    public TimeShiftChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A new shift makes PlaybackActivity clear the guide cache and restart.
        if (!newValue.equals(((ListPreference) preference).getValue())) {
            // Runs before the list saves the new value, so getValue is still the old shift and
            // picking the same entry again sets nothing.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("time_shift_changed", true)
                    .apply();
        }
        return true;
    }
}
