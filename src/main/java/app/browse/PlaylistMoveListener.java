package app.browse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import app.epg.listeners.EmptyErrorConsumer;
import app.epg.listeners.IntegerEmptyConsumer;
import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.presentation.view.custom.VerticalLeanbackRecyclerView;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Moves the selected favourite one row through PlaylistReorderListener, then stores the step.
 */
public final class PlaylistMoveListener implements VerticalLeanbackRecyclerView.OnMoveListener {
    public final PlaylistFragment fragment;
    public final PlaylistReorderListener reorderListener;

    public PlaylistMoveListener(PlaylistFragment fragment) {
        this.fragment = fragment;
        this.reorderListener = new PlaylistReorderListener(fragment);
    }

    @Override
    public void onMove(boolean moveUp) {
        PlaylistFragment f = fragment;
        int from = f.channelAdapter.selection.position;
        reorderListener.onMove(moveUp);
        int to = f.channelAdapter.selection.position;
        // The list still holds the old order: the moved channel at from, its neighbour at to.
        Channel moved = f.channelAdapter.getChannel(from);
        Channel neighbour = f.channelAdapter.getChannel(to);
        if (from == to || moved == null || neighbour == null) {
            return;
        }
        f.selectedPosition = to;
        // One thread keeps the steps in order.
        f.disposables.add(Observable.fromCallable(new ProgramUpdateCallable(f, moved, neighbour, f.groupId, from))
                .subscribeOn(Schedulers.single())
                .subscribe(IntegerEmptyConsumer.instance, EmptyErrorConsumer.instance));
    }
}
