package app.epg.listeners;

import app.core.data.source.local.models.channels.Channel;

import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackIntegerSink implements h.a.h.c {

    /**
     * Shared instance passed as the first consumer in PlaybackLockHandler; it takes no action on
     * the Integer.
     */
    public static final PlaybackIntegerSink instance = new PlaybackIntegerSink();

    @Override
    public final void accept(Object obj) {
        Integer integer = (Integer) obj;
        Channel channel = PlaybackActivity.lastChannel;
    }
}
