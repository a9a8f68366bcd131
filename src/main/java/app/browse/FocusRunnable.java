package app.browse;

public final class FocusRunnable implements Runnable {
    public final HudMenuFragment menu;

    public FocusRunnable(HudMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        // Assumes menuGrid is still set when the posted task runs. A hidden menu (the post from
        // onActivityCreated) leaves the focus on the player.
        if (!this.menu.isHidden()) {
            this.menu.menuGrid.requestFocus();
        }
    }
}
