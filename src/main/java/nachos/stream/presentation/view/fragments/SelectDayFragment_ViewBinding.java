/*
 * Binds SelectDayFragment's daysList to the required days_list view, throwing
 * IllegalStateException during construction if it is missing or not a LeanbackRecyclerView. unbind
 * nulls that field and throws when called a second time.
 */
package nachos.stream.presentation.view.fragments;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import nachos.stream.R;
import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

public class SelectDayFragment_ViewBinding implements Unbinder {
  public SelectDayFragment target;

  public SelectDayFragment_ViewBinding(SelectDayFragment target, View source) {
    this.target = target;

    target.daysList = Utils.findRequiredViewAsType(source, R.id.days_list, "field 'daysList'", LeanbackRecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectDayFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.daysList = null;
  }
}
