/*
 * Binds HudItem entries to menu grid cells built from the item_hud layout. Only the icon and title
 * are shown.
 */
package app.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import nachos.stream.R;

/**
 * Menu grid cells: the item's icon above its title.
 */
public class HudItemAdapter extends ArrayAdapter<HudItem> {

    public HudItemAdapter(List<HudItem> items, FragmentActivity activity) {
        // The layout id also goes to ArrayAdapter, but getView below inflates it itself.
        super(activity, R.layout.item_hud, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when one is offered; attachToRoot is false so that the grid
        // adds the view and the parent's layout params still apply.
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_hud, parent, false);
        // Both child views are looked up again on every call; the item's description and action
        // are not bound.
        HudItem item = getItem(position);
        ((ImageView) v.findViewById(R.id.hud_item_icon)).setImageResource(item.icon);
        ((TextView) v.findViewById(R.id.hud_item_title)).setText(item.title);
        return v;
    }
}
