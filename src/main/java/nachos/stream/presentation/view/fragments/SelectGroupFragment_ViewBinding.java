/*
 * Binds SelectGroupFragment's groupsList to the required groups_list view, throwing
 * IllegalStateException during construction when the id is missing or the view is not a
 * LeanbackRecyclerView. unbind nulls that field once and throws if called again.
 */
package nachos.stream.presentation.view.fragments;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import nachos.stream.R;
import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

public class SelectGroupFragment_ViewBinding implements Unbinder {
  public SelectGroupFragment target;

  public SelectGroupFragment_ViewBinding(SelectGroupFragment target, View source) {
    this.target = target;

    target.groupsList = Utils.findRequiredViewAsType(source, R.id.groups_list, "field 'groupsList'", LeanbackRecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectGroupFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.groupsList = null;
  }
}
