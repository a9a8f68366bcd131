package app.tv.ui.browse.screen;

import io.reactivex.functions.Consumer;
import nachos.stream.presentation.view.fragments.SearchFragmentLegacy;

public final class SearchDebounceConsumer implements Consumer<String> {
    public final SearchFragmentLegacy fragment;

    public SearchDebounceConsumer(SearchFragmentLegacy fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(String text) {
        // Runs on the debounce thread, so the text is posted to the main thread.
        fragment.viewModel.searchText.postValue(text);
    }
}
