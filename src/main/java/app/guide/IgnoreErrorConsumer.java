package app.guide;

import io.reactivex.functions.Consumer;

import nachos.stream.presentation.view.custom.PlayerControlView;

/**
 * Internal consumer that ignores the errors of the {@link PlayerControlView} streams.
 */
public final class IgnoreErrorConsumer implements Consumer<Throwable> {
  public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

  /**
   * Swallows every error, so a failing stream is neither logged nor rethrown.
   */
  @Override
  public final void accept(Throwable t) {
  }
}
