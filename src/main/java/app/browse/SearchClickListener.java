package app.browse;

import android.content.Intent;
import android.view.View;

import nachos.stream.presentation.view.activity.SearchActivity;
import nachos.stream.presentation.view.fragments.BrowseFragment;

/**
 * Internal listener used for passing the event when the search button is pressed
 * in the {@link BrowseFragment}.
 */
public final class SearchClickListener implements View.OnClickListener {
  public final BrowseFragment fragment;

  public SearchClickListener(BrowseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    BrowseFragment f = this.fragment;

    // Opens search over the browse screen; the fragment must be attached, as getActivity supplies
    // the Intent's context.
    f.startActivity(new Intent(f.getActivity(), SearchActivity.class));
  }
}
