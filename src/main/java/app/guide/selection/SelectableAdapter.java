package app.guide.selection;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

/**
 * A RecyclerView Adapter which implements {@link LeanbackRecyclerView.Selectable}, to be used in
 * RecyclerView used to display list of items where one item at the time can be selected.
 *
 * @param <VH> The ViewHolder for the selectable {@link RecyclerView.Adapter}
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements LeanbackRecyclerView.Selectable {

  /**
   * Selection logic of adapter is delegated to this class
   */
  public final SelectionManager<VH> selection = new SelectionManager<>(this);

  /**
   * Every Selectable method here passes straight through to the selection manager.
   */
  @Override
  public void selectNext() {
    this.selection.selectNext();
  }

  @Override
  public void select(int position) {
    this.selection.select(position);
  }

  @Override
  public void selectPrevious() {
    this.selection.selectPrevious();
  }

  @Override
  public boolean isLastSelected() {
    return this.selection.isLastSelected();
  }

  @Override
  public void lockSelection() {
    this.selection.lockSelection();
  }

  @Override
  public void setOnItemClickListener(LeanbackRecyclerView.OnItemClickListener itemClickListener) {
    this.selection.setOnItemClickListener(itemClickListener);
  }

  @Override
  public boolean isFirstSelected() {
    return this.selection.isFirstSelected();
  }

  @Override
  public void notifySelection(boolean fireListener) {
    this.selection.notifySelection(fireListener);
  }

  @Override
  public void unlockSelection() {
    this.selection.unlockSelection();
  }

  @Override
  public void setOnSelectionChangedListener(LeanbackRecyclerView.OnSelectionChangedListener selectionListener) {
    this.selection.setOnSelectionChangedListener(selectionListener);
  }

  @Override
  public int getSelectedPosition() {
    return this.selection.getSelectedPosition();
  }

  /**
   * final so that every holder gets registered; subclasses create holders in createItemViewHolder.
   */
  @Override
  public final VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    VH vh = this.createItemViewHolder(viewGroup, viewType);

    // Registration lets notifySelection restyle holders without a rebind; the set holds them
    // weakly, so holders the RecyclerView drops can be collected.
    this.selection.viewHolders.add(vh);

    return vh;
  }

  /**
   * The same method as for {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
   */
  public abstract VH createItemViewHolder(ViewGroup parent, int viewType);
}
