/*
 * Forwards a click in the day picker to the fragment's listener as the clicked DayItem and its
 * position, then dismisses the picker.
 */
package app.tv.ui.browse.screen;

import android.view.View;

import nachos.stream.presentation.view.custom.LeanbackRecyclerView;
import nachos.stream.presentation.view.fragments.SelectDayFragment;

/**
 * Reports the picked day to the activity and closes the picker.
 */
public final class DayItemClickListener implements LeanbackRecyclerView.OnItemClickListener {
    public final SelectDayFragment fragment;

    public DayItemClickListener(SelectDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // With no listener set, the click only closes the picker.
        if (fragment.listener != null) {
            // The position indexes days directly, so it also equals the day's offset.
            fragment.listener.onDaySelected(fragment.adapter.days.get(position), position);
        }
        fragment.dismiss();
    }
}
