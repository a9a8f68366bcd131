package app.epg.listeners;

import io.reactivex.functions.Consumer;

import app.tv.model.io.database.local.entity.Channel;

import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackIntegerSink implements Consumer {

    /**
     * Shared instance passed as the first consumer in PlaybackLockHandler; it takes no action on
     * the Integer.
     */
    public static final PlaybackIntegerSink instance = new PlaybackIntegerSink();

    @Override
    public final void accept(Object obj) {
        Integer integer = (Integer) obj;
        Channel channel = PlaybackActivity.lastPlayedChannel;
    }
}
