/*
 * Reacts to a change of guide row by asking the adapter to show its selected program.
 */
package app.guide;

import app.core.presentation.view.adapters.EpgAdapter;
import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

/**
 * Shows the focused program of the newly selected guide row.
 */
public final class GuideRowSelectionListener implements LeanbackRecyclerView.OnSelectionChangedListener {
    public final EpgAdapter adapter;

    public GuideRowSelectionListener(EpgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelectionChanged(int position) {
        // The position is unused, because showSelectedProgram takes no argument.
        adapter.showSelectedProgram();
    }
}
