/*
 * Runs once a PIN is accepted to toggle a single channel's lock. It flips the flag, redraws that
 * row and toasts the new state. It saves the channel on an IO thread, delivering results on the
 * main thread. It also copies the flag onto the playing item, so the player controls hide or show
 * to match.
 */
package app.epg.listeners;

import android.view.View;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import app.tv.model.io.database.local.entity.Channel;
import app.core.data.source.local.models.channels.ProgramInfo;

import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

public final class PlaybackLockHandler implements PlaybackActivity.PinCallback {

    public final Channel item;
    public final PlaybackActivity playbackActivity;
    /**
     * Row to redraw; -1 means the activity's currentPosition is used instead.
     */
    public final int position;
    public final PlaylistFragment.ChannelSelectionCallback callback;

    public PlaybackLockHandler(PlaybackActivity playbackActivity, Channel item, int position, PlaylistFragment.ChannelSelectionCallback channelSelectionCallback) {
        this.playbackActivity = playbackActivity;
        this.item = item;
        this.position = position;
        this.callback = channelSelectionCallback;
    }

    @Override
    public final void onPinAccepted() {
        PlaybackActivity playbackActivity = this.playbackActivity;
        Channel channel = this.item;
        int i = this.position;
        PlaylistFragment.ChannelSelectionCallback channelSelectionCallback = this.callback;
        Objects.requireNonNull(playbackActivity);
        // The in-memory flag flips before anything else, so the row redraw, the toast and the save
        // all see the new value.
        channel.locked = !channel.locked;
        // A position of -1 with currentPosition 7 redraws row 7; a position of 3 redraws row 3.
        int i2 = i == -1 ? playbackActivity.currentPosition : i;
        if (playbackActivity.playlistFragment != null && playbackActivity.playlistFragment.channelAdapter != null) {
            playbackActivity.playlistFragment.channelAdapter.notifyItemChanged(i2);
        }
        AppDatabase database = AppDatabase.getInstance(playbackActivity.getApplicationContext());
        // The toast quotes the channel name in backticks, for example Locked `News`.
        if (channel.locked) {
            StringBuilder s = new StringBuilder("Locked `");
            s.append(channel.name);
            s.append("`");
            Toast.makeText(playbackActivity, s.toString(), Toast.LENGTH_SHORT).show();
        } else {
            StringBuilder s2 = new StringBuilder("Unlocked `");
            s2.append(channel.name);
            s2.append("`");
            Toast.makeText(playbackActivity, s2.toString(), Toast.LENGTH_SHORT).show();
        }
        // The save runs in UnlockChannelTask, with PlaybackIntegerSink and
        // LockChannelErrorHandler as consumers; the returned handle is added to the activity's
        // disposables.
        Disposable disposable = Observable.fromCallable(new UnlockChannelTask(playbackActivity, channel, database)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlaybackIntegerSink.instance, new LockChannelErrorHandler(playbackActivity, channel));
        // The subscription is kept with the activity's other disposables so it can be disposed
        // together with them.
        playbackActivity.disposables.add(disposable);
        // Without a player fragment, both the player sync and the callback below are skipped.
        if (playbackActivity.playerFragment != null) {
            // The playing channel (same id) takes the new flag before the controls show it.
            if (channel.equals(playbackActivity.playerFragment.currentItem)) {
                playbackActivity.playerFragment.currentItem.locked = channel.locked;
            }
            // Controls are updated only when both the control view and a current item exist. Items
            // that ProgramInfo.isRestricted reports as restricted get their controls hidden, and
            // all others get them shown.
            if (!(playbackActivity.playerFragment.controlView == null || playbackActivity.playerFragment.currentItem == null)) {
                playbackActivity.playerFragment.controlView.setLocked(playbackActivity.playerFragment.currentItem.locked);
                if (ProgramInfo.isRestricted(playbackActivity.playerFragment.currentItem)) {
                    View view = playbackActivity.playerFragment.controlView.controlsView;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    View view2 = playbackActivity.playerFragment.controlView.controlsView;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The callback may be null.
            if (channelSelectionCallback != null) {
                channelSelectionCallback.onLockChanged();
            }
        }
    }
}
