package app.core.model.data.state;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared flag: true while the user interacts with the player, so service notices stay visible.
 */
public final class AppState {
    public static final AtomicBoolean interacting = new AtomicBoolean(false);
}
