/*
 * Decides which keys the HUD menu grid may handle itself and consumes the rest. This keeps focus
 * from leaving the grid at its edges.
 */
package app.browse;

import android.view.KeyEvent;
import android.view.View;

public final class GridKeyListener implements View.OnKeyListener {
    public final HudMenuFragment menu;

    public GridKeyListener(HudMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // If the adapter or grid is not set yet, every key is consumed.
        if (this.menu.adapter != null && this.menu.menuGrid != null) {
            boolean confirmKey = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A
                    || keyCode == KeyEvent.KEYCODE_BUTTON_Y || keyCode == KeyEvent.KEYCODE_BUTTON_THUMBL || keyCode == KeyEvent.KEYCODE_BUTTON_THUMBR;
            // Let the grid handle these keys; everything else is consumed here
            if (confirmKey
                    || keyCode == KeyEvent.KEYCODE_DPAD_UP && this.menu.menuGrid.getSelectedItemPosition() > 3
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN && this.menu.menuGrid.getSelectedItemPosition() < 4
                    || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BUTTON_B
                    || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                    && (this.menu.menuGrid.getSelectedItemPosition() != 0 || keyCode != KeyEvent.KEYCODE_DPAD_LEFT)
                    && (this.menu.menuGrid.getSelectedItemPosition() != this.menu.adapter.getCount() - 1 || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
                // Returning false lets the grid act on the key. UP passes only from position 4 on
                // and DOWN only from positions 0–3, so from position 2 DOWN moves and UP is
                // swallowed. LEFT is swallowed at position 0 and RIGHT at the last position.
                return false;
            }
        }
        // Any other key, or an arrow at an edge, stops here so focus stays in the grid.
        return true;
    }
}
