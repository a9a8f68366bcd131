/*
 * Hides its PlayerControlView when run; show() posts it with a delay as the auto-hide timer.
 */
package nachos.stream.presentation.view.custom;

public final class PlayerHideRunnable implements Runnable {
    public final PlayerControlView view;

    public PlayerHideRunnable(PlayerControlView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.hide();
    }
}
