/*
 * Binds a SearchFragmentLegacy by setting only channelSpacing to the channel item spacing in
 * pixels; with no views held, unbind has nothing to clear.
 */
package nachos.stream.presentation.view.fragments;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import nachos.stream.R;

public class SearchFragmentLegacy_ViewBinding implements Unbinder {
  @Deprecated
  public SearchFragmentLegacy_ViewBinding(SearchFragmentLegacy target, View source) {
    Context context = source.getContext();
    target.channelSpacing = context.getResources().getDimensionPixelSize(R.dimen.channel_list_view_item_spacing);
  }

  @Override
  public void unbind() {

  }
}
