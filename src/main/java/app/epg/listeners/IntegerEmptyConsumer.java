package app.epg.listeners;

public final class IntegerEmptyConsumer implements h.a.h.c {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final IntegerEmptyConsumer instance = new IntegerEmptyConsumer();

    @Override
    public void accept(Object numResult) {
        // The result is ignored
    }
}
