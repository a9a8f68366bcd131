package nachos.stream;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Aspect ratio, buffer time and TV guide time shift, stored in the default preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        // The buffer time is kept as an int, so the list only shows it and the listener stores it.
        String bufferKey = getString(R.string.pref_bufferTime);
        ListPreference buffer = (ListPreference) findPreference(bufferKey);
        buffer.setValue(String.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getInt(bufferKey, 2500)));
        buffer.setOnPreferenceChangeListener(new BufferTimeChangeListener(this));

        findPreference("pref_timeShift").setOnPreferenceChangeListener(new TimeShiftChangeListener(this));
    }
}
