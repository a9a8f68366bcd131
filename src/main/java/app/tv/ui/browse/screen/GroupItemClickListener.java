/*
 * Forwards a click in the group picker to the fragment's listener as the clicked title and
 * position, then dismisses the picker.
 */
package app.tv.ui.browse.screen;

import android.view.View;

import nachos.stream.presentation.view.custom.LeanbackRecyclerView;
import nachos.stream.presentation.view.fragments.SelectGroupFragment;

/**
 * Reports the picked group to the activity and closes the picker.
 */
public final class GroupItemClickListener implements LeanbackRecyclerView.OnItemClickListener {
    public final SelectGroupFragment fragment;

    public GroupItemClickListener(SelectGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // With no listener set, the click only closes the picker.
        if (fragment.listener != null) {
            // Positions 0 and 1 hold the favourites and all-channels labels that GroupsObserver
            // adds, so a real group starts at 2.
            fragment.listener.onGroupSelected(fragment.adapter.getTitle(position), position);
        }
        fragment.dismiss();
    }
}
