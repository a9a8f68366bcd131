package app.epg.listeners;

public final class EmptyErrorConsumer implements h.a.h.c {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final EmptyErrorConsumer instance = new EmptyErrorConsumer();

    @Override
    public void accept(Object throwable) {
        // Errors are ignored
    }
}
