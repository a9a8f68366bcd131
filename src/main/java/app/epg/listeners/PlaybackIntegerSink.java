/*
 * Shared consumer that ignores every value; the channel lock save subscribes with it for its
 * success result.
 */
package app.epg.listeners;

import io.reactivex.functions.Consumer;

public final class PlaybackIntegerSink implements Consumer {

    public static final PlaybackIntegerSink instance = new PlaybackIntegerSink();

    @Override
    public final void accept(Object obj) {
    }
}
