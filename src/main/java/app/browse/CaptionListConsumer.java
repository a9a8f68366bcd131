/*
 * Receives a list emitted by an RxJava stream for a ChannelCaptionFragment. It only reads the size
 * of a non-null list and discards it, so the fragment it holds is never touched.
 */
package app.browse;

import io.reactivex.functions.Consumer;

import java.util.List;

import nachos.stream.presentation.view.fragments.ChannelCaptionFragment;

public final class CaptionListConsumer implements Consumer<List<?>> {
  public final ChannelCaptionFragment fragment;

  public CaptionListConsumer(ChannelCaptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(List<?> channels) {
    if (channels != null) {
      channels.size();
    }
  }
}
