package app.guide.selection;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

/**
 * A list adapter which implements {@link LeanbackRecyclerView.Selectable}, to be used in
 * RecyclerView used to display list of items where one item at the time can be selected.
 *
 * @param <T>  The type of items used in this adapter.
 * @param <VH> The ViewHolder for the selectable {@link androidx.recyclerview.widget.RecyclerView.Adapter}
 */
public abstract class SelectableListAdapter<T, VH extends RecyclerView.ViewHolder> extends PagedListAdapter<T, VH>
  implements LeanbackRecyclerView.Selectable {

  /**
   * Currently applied selection on adapter.
   */
  public SelectionManager<VH> selection;

  /**
   * Whether selection is enabled in the adapter.
   */
  public boolean selectionEnabled = false;

  /**
   * The manager is created after super, so selection is null while the superclass constructor
   * runs.
   */
  public SelectableListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
    super(diffCallback);
    selectionEnabled = true;
    selection = new SelectionManager<>(this);
  }

  /**
   * Every Selectable method here passes straight through to the manager, as in SelectableAdapter.
   */
  @Override
  public void selectNext() {
    selection.selectNext();
  }

  @Override
  public void select(int position) {
    selection.select(position);
  }

  @Override
  public void selectPrevious() {
    selection.selectPrevious();
  }

  @Override
  public boolean isLastSelected() {
    return selection.isLastSelected();
  }

  @Override
  public void lockSelection() {
    selection.lockSelection();
  }

  @Override
  public void setOnItemClickListener(LeanbackRecyclerView.OnItemClickListener itemClickListener) {
    selection.setOnItemClickListener(itemClickListener);
  }

  @Override
  public boolean isFirstSelected() {
    return selection.isFirstSelected();
  }

  @Override
  public void notifySelection(boolean fireListener) {
    selection.notifySelection(fireListener);
  }

  @Override
  public void unlockSelection() {
    selection.unlockSelection();
  }

  @Override
  public void setOnSelectionChangedListener(LeanbackRecyclerView.OnSelectionChangedListener selectionListener) {
    selection.setOnSelectionChangedListener(selectionListener);
  }

  @Override
  public int getSelectedPosition() {
    return selection.getSelectedPosition();
  }

  /**
   * final so that every holder gets registered; subclasses create holders in createItemViewHolder.
   */
  @Override
  public final VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    VH vh = this.createItemViewHolder(viewGroup, viewType);

    // Registered weakly, so notifySelection can restyle live holders without a rebind.
    selection.viewHolders.add(vh);

    return vh;
  }

  /**
   * The same method as for {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
   */
  public abstract VH createItemViewHolder(ViewGroup parent, int viewType);
}
