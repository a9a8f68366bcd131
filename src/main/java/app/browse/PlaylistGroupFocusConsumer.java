package app.browse;

import io.reactivex.functions.Consumer;

import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Lists the channels of the group the groups row moved to, from its first row.
 */
public final class PlaylistGroupFocusConsumer implements Consumer<Integer> {
    public final PlaylistFragment fragment;

    public PlaylistGroupFocusConsumer(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Integer position) {
        // selectGroup moves the row without notifying, so the listed group is not loaded twice.
        if (position == fragment.selectedGroupPosition) {
            return;
        }
        fragment.scrollToTop = true;
        fragment.selectedPosition = 0;
        fragment.selectGroup(position);
    }
}
