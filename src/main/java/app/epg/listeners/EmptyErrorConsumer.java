/*
 * A shared RxJava consumer that discards any error it receives, for subscriptions whose failures
 * need no handling.
 */
package app.epg.listeners;

import io.reactivex.functions.Consumer;

public final class EmptyErrorConsumer implements Consumer {
    public static final EmptyErrorConsumer instance = new EmptyErrorConsumer();

    @Override
    public void accept(Object throwable) {
        // Errors are ignored
    }
}
