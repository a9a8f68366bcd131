/*
 * Fragment that lists channels from an EpgViewModel in a RecyclerView backed by a ChannelAdapter,
 * and wires up a search button. The view model is scoped to this fragment, and its channels are
 * observed for the lifetime of the view.
 */
package nachos.stream.presentation.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.BrowseObserver;
import app.browse.SearchClickListener;
import app.channel.viewmodel.EpgViewModel;
import app.core.ui.view.adapter.ChannelAdapter;
import nachos.stream.R;

/**
 * The loaded channels in a paged list, with a search button.
 */
public class BrowseFragment extends Fragment {

    public ChannelAdapter groupsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse, container, false);
        // The field keeps the adapter reachable through the fragment, which BrowseObserver and
        // SearchClickListener receive.
        groupsAdapter = new ChannelAdapter(requireContext());
        ((RecyclerView) view.findViewById(R.id.browse_list)).setAdapter(groupsAdapter);
        view.findViewById(R.id.browse_search).setOnClickListener(new SearchClickListener(this));

        // An empty query lists all channels
        EpgViewModel viewModel = new ViewModelProvider(this).get(EpgViewModel.class);
        // Uses the view's lifecycle rather than the fragment's, so a recreated view does not leave
        // a second observer active.
        viewModel.epgChannels.observe(getViewLifecycleOwner(), new BrowseObserver(this));
        viewModel.setSearchQuery("", false);
        return view;
    }
}
