/*
 * Full-screen HUD menu that fills a grid with actions and reports the chosen action to its host
 * activity. onAttach takes the activity as the OnMenuActionListener, and onDetach clears it again.
 * onCreateView builds the items and wires the grid to GridItemClickListener and GridKeyListener.
 * It also installs a selection listener that shows the selected item's description.
 * onActivityCreated then posts FocusRunnable so the grid takes focus once the view is laid out.
 * The helper classes read the public fields directly, so these fields must be set before the
 * listeners fire.
 */
package app.browse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.menu.HudItem;
import app.menu.HudItemAdapter;
import nachos.stream.MainApplication;
import nachos.stream.R;
import nachos.stream.model.io.models.ActivateResponse;

public class HudMenuFragment extends Fragment {
    public GridView menuGrid;
    public TextView descriptionView;
    public OnMenuActionListener listener;
    public HudItemAdapter adapter;
    public List<HudItem> menuItems;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (menuGrid != null) {
            // Posting defers the focus request until the grid has been attached and laid out.
            // menuGrid is null here if onCreateView has not run.
            menuGrid.post(new FocusRunnable(this));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host must implement the callback interface, otherwise attaching fails at once.
        if (context instanceof OnMenuActionListener) {
            listener = (OnMenuActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes GridItemClickListener ignore taps that arrive after detach.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_hud, container, false);
        menuGrid = v.findViewById(R.id.full_screen_menu_grid_view);
        descriptionView = v.findViewById(R.id.selected_item_description);
        menuGrid.setOnItemClickListener(new GridItemClickListener(this));
        menuGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes menuItems, which is the same list the adapter shows, so
                // grid positions match list entries.
                HudItem item = menuItems.get(position);
                if (item == null) return;
                // A missing description shows as empty text instead of the previous item's text.
                descriptionView.setText(item.description != null ? item.description : "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        List<HudItem> items = new ArrayList<>();
        ActivateResponse res = MainApplication.activateResponse;
        // The four profile entries (actions -1 to 2) appear only when the activation response has
        // profiles. Their titles come from the server's name map, and a missing key gives a null
        // title.
        if (res != null) {
            ActivateResponse.Profiles profiles = res.getProfiles();
            if (profiles != null && MainApplication.activateResponse.hasProfiles()) {
                Map<String, String> names = profiles.getNames();
                items.add(new HudItem(-1, names.get("all"),
                        "Show all channels", R.drawable.ic_baseline_personal_video_24));
                items.add(new HudItem(0, names.get("live"),
                        "Show live channels", R.drawable.ic_baseline_live_tv_24));
                items.add(new HudItem(1, names.get("movies"),
                        "Show video on demand", R.drawable.ic_baseline_videocam_24));
                items.add(new HudItem(2, names.get("series"),
                        "Show series", R.drawable.ic_baseline_video_library_24));
            }
        }
        // The fixed entries are added to the same list, after any profile entries. With profiles
        // the grid has 8 items (positions 0–7); without them it has 4 (positions 0–3). The key
        // listener's row checks depend on these positions.
        menuItems = items;
        menuItems.add(new HudItem(10, "TV Guide", "Show the Electronic Program Guide", R.drawable.ic_outline_dvr_24));
        menuItems.add(new HudItem(11, "Search", "Search through available channels", R.drawable.ic_search));
        menuItems.add(new HudItem(12, "Settings", "Customize the main app settings", R.drawable.ic_settings_e));
        menuItems.add(new HudItem(13, "Exit", "Exit Application", R.drawable.ic_exit_app));

        adapter = new HudItemAdapter(menuItems, getActivity());
        menuGrid.setAdapter(adapter);
        menuGrid.setOnKeyListener(new GridKeyListener(this));

        // The first item starts checked, whichever set of items was built.
        menuGrid.setItemChecked(0, true);

        return v;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnMenuActionListener {
        void onMenuAction(int action, String title);
    }
}
