package app.browse;

public final class PlayerFocusRunnable implements Runnable {
    public final PlayerFragment fragment;

    public PlayerFocusRunnable(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Assumes playerContainer is still set when the posted task runs.
        this.fragment.playerContainer.requestFocus();
    }
}
