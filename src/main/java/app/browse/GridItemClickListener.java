/*
 * Forwards a tap on a HUD menu grid cell to the fragment's listener, passing the tapped item's
 * action code and title; taps after the fragment detaches or on a null item are dropped.
 */
package app.browse;

import android.view.View;
import android.widget.AdapterView;

import app.menu.HudItem;

public final class GridItemClickListener implements AdapterView.OnItemClickListener {
    public final HudMenuFragment menu;

    public GridItemClickListener(HudMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (this.menu.listener != null) {
            HudItem item = this.menu.adapter.getItem(position);
            if (item != null) {
                this.menu.listener.onMenuAction(item.action, item.title);
            }
        }
    }
}
