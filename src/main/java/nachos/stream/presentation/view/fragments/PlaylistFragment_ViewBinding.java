/*
 * Wires a PlaylistFragment to its inflated layout. The constructor looks up each required view
 * under the source view, casts it and stores it in the fragment's fields, then reads pixel
 * dimensions and the favorites label from the source's resources into the fragment. unbind clears
 * the view fields again and works once per binding; target holds the fragment between the two
 * calls.
 */
package nachos.stream.presentation.view.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import nachos.stream.R;
import nachos.stream.presentation.view.custom.HorizontalLeanbackRecyclerView;
import nachos.stream.presentation.view.custom.VerticalLeanbackRecyclerView;

public class PlaylistFragment_ViewBinding implements Unbinder {
  public PlaylistFragment target;

  public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
    this.target = target;

    // Each findRequiredView call throws IllegalStateException naming the quoted field when the id
    // is absent under source, and the AsType form also throws when the view is not of the given
    // class, so a mismatched layout fails here rather than later.
    target.playlistView = Utils.findRequiredViewAsType(source, R.id.tv_playlist, "field 'playlistView'", VerticalLeanbackRecyclerView.class);
    // This lookup, like the groupsContainer one below, makes binding fail when the layout lacks
    // that id.
    Utils.findRequiredView(source, R.id.listContainer, "field 'container'");
    target.groupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.groupsRecyclerView, "field 'groupsRecyclerView'", HorizontalLeanbackRecyclerView.class);
    Utils.findRequiredView(source, R.id.groupsContainer, "field 'groupsListViewContainer'");
    target.programInfoPane = Utils.findRequiredView(source, R.id.program_info_pane, "field 'programInfoPane'");
    target.programTitle = Utils.findRequiredViewAsType(source, R.id.program_title, "field 'programTitle'", TextView.class);
    target.programHours = Utils.findRequiredViewAsType(source, R.id.program_hours, "field 'programHours'", TextView.class);
    target.programIcon = Utils.findRequiredViewAsType(source, R.id.program_icon, "field 'programIcon'", ImageView.class);
    target.programProgress = Utils.findRequiredViewAsType(source, R.id.program_progress, "field 'programProgress'", ProgressBar.class);
    target.notificationPane = Utils.findRequiredView(source, R.id.loading_notification, "field 'notificationPane'");
    target.notificationMessage = Utils.findRequiredViewAsType(source, R.id.loading_notification_message, "field 'notificationMessage'", TextView.class);
    target.channelPlaying = Utils.findRequiredViewAsType(source, R.id.channel_playing, "field 'channelPlaying'", TextView.class);

    // Dimensions come from the source view's context, so they follow that context's configuration,
    // converted to whole pixels.
    Resources res = source.getContext().getResources();
    res.getDimensionPixelSize(R.dimen.channel_list_view_item_height);
    res.getDimensionPixelSize(R.dimen.channel_list_view_item_marginBottom);
    
    target.channelSpacing = res.getDimensionPixelSize(R.dimen.channel_list_view_item_spacing);
    target.groupsSpacing = res.getDimensionPixelSize(R.dimen.groups_spacing);
    target.groupsSpacingLarge = res.getDimensionPixelSize(R.dimen.groups_spacing_large);
    // Resolved once, in the locale of source's context at bind time.
    target.favoritesGroup = res.getString(R.string.favorites);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first; a second unbind finds null and throws.
    PlaylistFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Only view references are cleared; the spacings and favoritesGroup read from resources stay
    // set on the fragment.
    target.playlistView = null;
    target.groupsRecyclerView = null;
    target.programInfoPane = null;
    target.programTitle = null;
    target.programHours = null;
    target.programIcon = null;
    target.programProgress = null;
    target.notificationPane = null;
    target.notificationMessage = null;
    target.channelPlaying = null;
  }
}
