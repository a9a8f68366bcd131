/*
 * Handles the keyboard's search and done actions in the search field by closing the keyboard and,
 * when there are results, moving focus to them.
 */
package app.tv.ui.browse.screen;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import nachos.stream.presentation.view.fragments.SearchFragmentLegacy;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragmentLegacy fragment;

    public SearchEditorActionListener(SearchFragmentLegacy fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other actions return false, so the editor handles them in its default way.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // Closes the keyboard and moves to the results, which stay listed.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Focus moves only when results exist; otherwise it stays in the text field.
        if (fragment.adapter.getItemCount() > 0) {
            fragment.recyclerView.requestFocus();
        }
        // Returning true consumes the action.
        return true;
    }
}
