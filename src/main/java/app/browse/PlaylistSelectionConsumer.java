/*
 * Handles a category chosen in the playlist's filter list. It records the choice, schedules a
 * refresh and updates the title bar. Categories that the filter adapter has no title for are
 * ignored.
 */
package app.browse;

import io.reactivex.functions.Consumer;

import nachos.stream.presentation.view.fragments.PlaylistFragment;

public final class PlaylistSelectionConsumer implements Consumer {
    public final PlaylistFragment playlistFragment;

    public PlaylistSelectionConsumer(PlaylistFragment playlistFragment) {
        this.playlistFragment = playlistFragment;
    }

    @Override
    public final void accept(Object o) {
        Integer value = (Integer) o;
        if (this.playlistFragment.filterAdapter != null) {
            String title = this.playlistFragment.filterAdapter.getTitle(value);
            if (title != null) {
                this.playlistFragment.selectedCategory = value;
                this.playlistFragment.categorySelected = true;
                // The refresh runs 500 ms later on the fragment's handler rather than at once.
                this.playlistFragment.handler.postDelayed(this.playlistFragment.refreshRunnable, 500L);
                // Category 1 clears the title bar text. Every other category shows its own title.
                if (value.intValue() == 1) {
                    this.playlistFragment.titleBar.setTitle("", false);
                    return;
                }
                this.playlistFragment.titleBar.setTitle(title, false);
            }
        }
    }
}
