package app.browse;

/**
 * Plays the channel whose number was typed: number n is position n - 1.
 */
public final class PlayerNumberRunnable implements Runnable {
    public final PlayerFragment fragment;

    public PlayerNumberRunnable(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int number = fragment.typedNumber;
        fragment.typedNumber = 0;
        if (number > 0) {
            fragment.listener.selectChannelAt(number - 1);
        }
    }
}
