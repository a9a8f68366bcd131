/*
 * Observes the paged search results and submits each new list to the fragment's adapter, which
 * diffs it against the old one.
 */
package app.tv.ui.browse.screen;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.presentation.view.fragments.SearchFragmentLegacy;

public final class SearchResultObserver implements Observer<PagedList<Channel>> {
    public final SearchFragmentLegacy fragment;

    public SearchResultObserver(SearchFragmentLegacy fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(PagedList<Channel> channels) {
        // A null list (empty text) clears the results.
        fragment.adapter.submitList(channels);
    }
}
