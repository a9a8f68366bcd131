package app.browse;

import io.reactivex.functions.Consumer;

import nachos.stream.presentation.view.fragments.ChannelCaptionFragment;

/**
 * Internal consumer that ignores the errors of the {@link ChannelCaptionFragment} streams.
 */
public final class IgnoreCaptionErrorConsumer implements Consumer<Throwable> {
  public static final IgnoreCaptionErrorConsumer INSTANCE = new IgnoreCaptionErrorConsumer();

  /**
   * Drops every error without logging or rethrowing; the shared INSTANCE keeps no state.
   */
  @Override
  public final void accept(Throwable t) {
  }
}
