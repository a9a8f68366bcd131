/*
 * Opens the day picker dialog from the guide. It passes the activity's current time, selected day
 * and selected position as arguments under the keys the picker reads.
 */
package app.epg.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import nachos.stream.presentation.view.activity.EpgActivity;
import nachos.stream.presentation.view.fragments.SelectDayFragment;

public final class SelectDayClickListener implements View.OnClickListener {
    public final EpgActivity activity;

    public SelectDayClickListener(final EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();

        bundle.putLong("current_time", activity.currentTime);
        bundle.putString("selected_day", activity.selectedDay);
        bundle.putInt("selected_position", activity.selectedPosition);

        // The arguments are always built, but the dialog is shown only while the activity is not
        // finishing and a fragment manager exists. The tag lets FragmentManager find the dialog
        // later.
        if (!activity.isFinishing()) {
            SelectDayFragment selectDayFragment = new SelectDayFragment();

            selectDayFragment.setArguments(bundle);

            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            if (null != fragmentManager) {
                selectDayFragment.show(fragmentManager, "SelectDayDialogFragment");
            }
        }
    }
}
