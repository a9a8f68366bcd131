package app.browse;

import io.reactivex.ObservableEmitter;

import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

/**
 * Internal listener that emits the selected index.
 */
public final class IndexEmitter implements LeanbackRecyclerView.OnSelectionChangedListener {

  public final ObservableEmitter<Integer> emitter;

  public IndexEmitter(ObservableEmitter<Integer> emitter) {
    this.emitter = emitter;
  }

  /**
   * @param index the selected index.
   */
  @Override
  public final void onSelectionChanged(int index) {
    // Forwards each selected index to the observable on the thread that reports the change.
    this.emitter.onNext(index);
  }
}
