package app.guide.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

/**
 * Provides the selection delegate for the implementations of
 * {@link LeanbackRecyclerView.Selectable}, the response for selection will be alike to
 * {@link SelectableAdapter}, but this class is especially useful when the base adapter class
 * can't be inherited in {@link SelectableAdapter}, as in {@link SelectableListAdapter}.
 */
public class SelectionManager<VH extends RecyclerView.ViewHolder> implements LeanbackRecyclerView.Selectable {

  /**
   * Current adapter position, number from 0 to adapter.getItemCount() - 1
   */
  public int position = 0;

  /**
   * Controlling the item click and currently applied selection
   */
  public boolean locked = false;

  public LeanbackRecyclerView.OnSelectionChangedListener selectionListener;

  public LeanbackRecyclerView.OnItemClickListener itemClickListener;

  public final RecyclerView.Adapter adapter;

  /**
   * Weak keys, so holders are dropped from the set without explicit removal once nothing else
   * references them.
   */
  public Set<RecyclerView.ViewHolder> viewHolders = Collections.newSetFromMap(
    new WeakHashMap<RecyclerView.ViewHolder, Boolean>()
  );

  public SelectionManager(RecyclerView.Adapter<VH> adapter) {
    this.adapter = adapter;
  }

  /**
   * Call from onBindViewHolder: it sets the selected state and replaces the click listener with
   * one bound to this position. While locked, no item shows as selected.
   */
  public void bindViewHolder(VH holder, int position) {
    final boolean selected = !locked && position == this.position;

    final View view = holder.itemView;

    view.setSelected(selected);

    view.setOnClickListener(new SelectionClickListener(this, position));
  }

  /**
   * Moves selection to the next item.
   */
  @Override
  public void selectNext() {
    // Clamped to the last index. On an empty adapter this sets -1, e.g. count 0 gives min(1, -1) =
    // -1.
    position = Math.min(position + 1, adapter.getItemCount() - 1);
  }

  /**
   * Moves selection to the index.
   */
  @Override
  public void select(int n) {
    // Negative n goes to 0 and large n to the last index, e.g. n 9 with 5 items gives 4.
    position = n < 0 ? 0 : Math.min(n, adapter.getItemCount() - 1);
  }

  /**
   * Moves selection to the previous item.
   */
  @Override
  public void selectPrevious() {
    // Never goes below 0.
    position = Math.max(position - 1, 0);
  }

  /**
   * @return true if position is set to the last index in the adapter.
   */
  @Override
  public boolean isLastSelected() {
    // On an empty adapter this is true only while position is -1.
    return position == adapter.getItemCount() - 1;
  }

  /**
   * Lock current selection, this is useful when you need to consume events based on current index,
   * and then unlock it.
   */
  @Override
  public void lockSelection() {
    // Deselects every registered view without firing the selection listener.
    locked = true;
    this.notifySelection(false);
  }

  @Override
  public void setOnItemClickListener(LeanbackRecyclerView.OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * @return true if current position is 0, first index in the adapter.
   */
  @Override
  public boolean isFirstSelected() {
    return position == 0;
  }

  /**
   * Notify all selectable viewHolders if they should be selected or not.
   */
  @Override
  public void notifySelection(boolean stimuliEvent) {
    // The listener fires only on request, and before any view is updated.
    if (stimuliEvent && selectionListener != null) {
      selectionListener.onSelectionChanged(position);
    }

    // Uses the layout position of each holder. A holder that throws is skipped, so the rest still
    // update.
    for (RecyclerView.ViewHolder holder : viewHolders) {
      try {
        final boolean selected = !locked && holder.getLayoutPosition() == position;
        holder.itemView.setSelected(selected);
      } catch (Exception ignored) { }
    }
  }

  /**
   * Unlocks current selection, this is useful when you need to consume events based on current
   * index, and then unlock it.
   */
  @Override
  public void unlockSelection() {
    locked = false;
    this.notifySelection(false);
  }

  @Override
  public void setOnSelectionChangedListener(LeanbackRecyclerView.OnSelectionChangedListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  @Override
  public int getSelectedPosition() {
    return position;
  }
}
