/*
 * Drives the settings screen through its list dialogs and checks the type each choice is stored
 * with: aspect ratio and time shift as strings, buffer time as an int. Picking a time shift of -1
 * also sets a time_shift_changed flag. A second activity then shows that the stored int buffer
 * time is read back as the list's string value.
 */
package nachos.stream.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import nachos.stream.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    // Clicks the row, then the value's entry in its list dialog.
    static void pick(SettingsActivity activity, int row, String key, String value) {
        // Row indexes 0, 1 and 2 open the aspect ratio, buffer time and time shift lists.
        activity.getPreferenceScreen().onItemClick(null, null, row, 0);
        ListPreference preference = (ListPreference) activity.findPreference(key);
        AlertDialog dialog = (AlertDialog) preference.getDialog();
        // findIndexOfValue turns the wanted value into its entry index, so the test chooses by
        // stored value rather than by label; an unknown value gives -1.
        dialog.getListView().performItemClick(null, preference.findIndexOfValue(value), 0);
        // The dismiss it posts on the unattached decor view never runs here.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void choicesAreStoredAsThePlayerReadsThem() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        pick(activity, 0, "pref_aspectRatio", "2");
        pick(activity, 1, "pref_bufferTime", "5000");
        assertEquals("2", prefs.getString("pref_aspectRatio", null));
        // The list's value is the string "5000" but it is read back with getInt, so the screen
        // stores it as an int.
        assertEquals(5000, prefs.getInt("pref_bufferTime", 0));

        // Picking "0" leaves time_shift_changed unset; picking "-1" then sets it and stores the
        // value as a string that parses to -1.
        pick(activity, 2, "pref_timeShift", "0");
        assertFalse(prefs.getBoolean("time_shift_changed", false));
        pick(activity, 2, "pref_timeShift", "-1");
        assertEquals(-1, Integer.parseInt(prefs.getString("pref_timeShift", null)));
        assertTrue(prefs.getBoolean("time_shift_changed", false));

        // A new screen shows the stored buffer time.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The int stored earlier shows up as the list's string value "5000".
        assertEquals("5000", ((ListPreference) again.findPreference("pref_bufferTime")).getValue());
    }
}
