/*
 * Click handler that SelectionManager.bindViewHolder attaches to each item view along with that
 * item's position. A click selects the item when needed, which fires the selection listener, and
 * then always passes the click on to the item click listener if one is set.
 */
package app.guide.selection;

import android.view.View;

import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

public final class SelectionClickListener implements View.OnClickListener {

  public final SelectionManager selectionManager;
  public final int position;

  public SelectionClickListener(SelectionManager selectionManager, int position) {
    this.selectionManager = selectionManager;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    SelectionManager s = this.selectionManager;

    // While locked, even the current position counts as not selected. For example, with position 3
    // locked, clicking item 3 still calls select and notifySelection(true), which fires the
    // selection listener.
    boolean alreadySelected = !s.locked && this.position == s.position;

    if (!alreadySelected) {
      s.select(this.position);
      s.notifySelection(true);
    }

    LeanbackRecyclerView.OnItemClickListener itemClickListener = s.itemClickListener;

    if (itemClickListener != null) {
      itemClickListener.onItemClick(v, this.position);
    }
  }
}
