package app.browse;

import android.view.KeyEvent;
import android.view.View;

import app.core.util.KeyHelper;

/**
 * Returning false passes the key to the grid; returning true consumes it. Until the adapter and
 * grid exist, every key is consumed.
 */
public final class GridKeyListener implements View.OnKeyListener {
    public final HudMenuFragment menu;

    public GridKeyListener(HudMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (this.menu.adapter != null && this.menu.menuGrid != null) {
            Boolean extendedKeys = KeyHelper.extendedKeys;
            boolean confirmKey = keyCode == 23 || keyCode == 66 || keyCode == 160 || keyCode == 96
                    || keyCode == 100 || keyCode == 106 || keyCode == 107;
            // Let the grid handle these keys; everything else is consumed here
            if (confirmKey
                    || keyCode == 19 && this.menu.menuGrid.getSelectedItemPosition() > 3
                    || keyCode == 20 && this.menu.menuGrid.getSelectedItemPosition() < 4
                    || keyCode == 4 || keyCode == 111 || keyCode == 97
                    || (keyCode == 22 || keyCode == 21)
                    && (this.menu.menuGrid.getSelectedItemPosition() != 0 || keyCode != 21)
                    && (this.menu.menuGrid.getSelectedItemPosition() != this.menu.adapter.getCount() - 1 || keyCode != 22)) {
                return false;
            }
        }
        return true;
    }
}
