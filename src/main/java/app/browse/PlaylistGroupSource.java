/*
 * Turns the groups row's selection callbacks into an RxJava Observable: subscribing installs an
 * IndexEmitter around the emitter as the group adapter's selection listener. Nothing is emitted
 * until something subscribes.
 */
package app.browse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Emits each index the groups row selects.
 */
public final class PlaylistGroupSource implements ObservableOnSubscribe<Integer> {
    public final PlaylistFragment fragment;

    public PlaylistGroupSource(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        fragment.groupAdapter.setOnSelectionChangedListener(new IndexEmitter(emitter));
    }
}
