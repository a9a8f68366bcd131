/*
 * Butter Knife binding for PlaybackActivity: the constructor looks up R.id.content in the source
 * view and fails if it is absent; unbind nulls the field.
 */
package nachos.stream.presentation.view.activity;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import nachos.stream.R;

/**
 * Binds only content; unbind may run once, and a second call throws IllegalStateException.
 */
public class PlaybackActivity_ViewBinding implements Unbinder {
  public PlaybackActivity target;

  public PlaybackActivity_ViewBinding(PlaybackActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  public void unbind() {
    PlaybackActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field so any later unbind hits the null check.
    this.target = null;

    target.content = null;
  }
}
