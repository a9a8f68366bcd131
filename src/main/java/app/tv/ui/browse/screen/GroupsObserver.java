/*
 * Rebuilds the group picker's list each time the observed group names change. Two fixed labels are
 * put before the groups, the adapter is reset, and selection is restored after layout.
 */
package app.tv.ui.browse.screen;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import app.browse.GroupSelectRunnable;
import nachos.stream.presentation.view.fragments.SelectGroupFragment;

/**
 * Fills the group picker: favourites, all channels, then the playlist's groups; then restores the
 * selected row.
 */
public final class GroupsObserver implements Observer<List<String>> {
    public final SelectGroupFragment fragment;
    public final String favoritesLabel;
    public final String allChannelsLabel;

    public GroupsObserver(SelectGroupFragment fragment, String favoritesLabel, String allChannelsLabel) {
        this.fragment = fragment;
        this.favoritesLabel = favoritesLabel;
        this.allChannelsLabel = allChannelsLabel;
    }

    @Override
    public void onChanged(List<String> groups) {
        List<String> list = new ArrayList<>();
        // The two fixed labels always take positions 0 and 1, so the first group sits at index 2.
        list.add(favoritesLabel);
        list.add(allChannelsLabel);
        list.addAll(groups);
        fragment.adapter.setGroups(list);
        // The adapter is set again on each change, after its groups are replaced.
        fragment.groupsList.setAdapter(fragment.adapter);
        // Posted so that the selection runs after the list has laid out the new rows.
        fragment.groupsList.post(new GroupSelectRunnable(fragment));
    }
}
