/*
 * Forwards clicks on search results to the fragment's itemClickListener, which must be set before
 * a click arrives.
 */
package app.tv.ui.browse.screen;

import android.view.View;

import nachos.stream.presentation.view.custom.LeanbackRecyclerView;
import nachos.stream.presentation.view.fragments.SearchFragmentLegacy;

public final class SearchItemClickListener implements LeanbackRecyclerView.OnItemClickListener {
    public final SearchFragmentLegacy fragment;

    public SearchItemClickListener(SearchFragmentLegacy fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the result click on to the host activity.
        fragment.itemClickListener.onItemClick(view, position);
    }
}
