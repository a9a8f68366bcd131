/*
 * Rebuilds the groups row each time the list of group names changes, then re-selects the stored
 * group position. The first two entries are always favourites and all channels, so group positions
 * are offset by two.
 */
package app.browse;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import app.core.ui.view.adapter.GroupAdapter;
import nachos.stream.R;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Fills the groups row: favourites, all channels (named by the category), then the groups.
 */
public final class PlaylistGroupsObserver implements Observer<List<String>> {
    public final PlaylistFragment fragment;

    public PlaylistGroupsObserver(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<String> groups) {
        List<String> row = new ArrayList<>();
        // Position 0 is favourites and position 1 is all channels. PlaylistKeyListener relies on
        // this when it lets only positions above 1 be locked.
        row.add(fragment.favoritesGroup);
        // A category name from GroupAdapter replaces the default label when one is set.
        row.add(GroupAdapter.allGroupName != null ? GroupAdapter.allGroupName
                : fragment.getString(R.string.all_channels));
        // A null list leaves just the two fixed entries.
        if (groups != null) {
            row.addAll(groups);
        }
        fragment.groupAdapter.setGroups(row);
        if (fragment.groupsRecyclerView != null) {
            // Refilling the adapter does not keep the highlight, so the stored
            // selectedGroupPosition is applied again.
            fragment.groupsRecyclerView.setSelectedPosition(fragment.selectedGroupPosition, false, false);
        }
    }
}
