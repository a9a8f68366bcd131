/*
 * A shared RxJava consumer that drops the success value it receives, for calls whose result is not
 * needed.
 */
package app.epg.listeners;

import io.reactivex.functions.Consumer;

public final class IntegerEmptyConsumer implements Consumer {
    public static final IntegerEmptyConsumer instance = new IntegerEmptyConsumer();

    @Override
    public void accept(Object numResult) {
        // The result is ignored
    }
}
