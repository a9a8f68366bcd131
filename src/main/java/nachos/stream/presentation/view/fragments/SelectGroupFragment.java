/*
 * Dialog fragment listing channel groups to pick from. onCreate reads the selected group name and
 * position from the arguments. onActivityCreated binds groupsList, creates a GroupAdapter, takes
 * the host activity as listener when it implements GroupPickListener, and observes the
 * activity-scoped EpgViewModel's groups through GroupsObserver. GroupsObserver receives the
 * fragment and the two resolved labels. Clicks go to GroupItemClickListener, and onDetach drops
 * the listener reference.
 */
package nachos.stream.presentation.view.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.tv.ui.browse.screen.GroupItemClickListener;
import app.tv.ui.browse.screen.GroupsObserver;

import app.core.ui.view.adapter.GroupAdapter;
import app.channel.viewmodel.EpgViewModel;

import app.guide.LoadingDialog;

import nachos.stream.R;
import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

public class SelectGroupFragment extends DialogFragment {

  public static final int DEFAULT_INDEX = 0;
  public GroupAdapter adapter;
  public GroupPickListener listener;
  public EpgViewModel viewModel;
  public String selectedGroup = "";
  public int selectedPosition = DEFAULT_INDEX;
  @BindView(R.id.groups_list)
  public LeanbackRecyclerView groupsList;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ButterKnife.bind(this, getView());
    adapter = new GroupAdapter();

    groupsList.setAlignItemCenter(true, 0);

    if (getActivity() instanceof GroupPickListener) {
      listener = (GroupPickListener) getActivity();
    }

    // Activity-scoped, so this is the same EpgViewModel instance other components of that activity
    // get.
    viewModel = new ViewModelProvider(getActivity()).get(EpgViewModel.class);
    // favorites holds the R.string.favorites text; both labels are resolved here in the current locale
    // and passed to GroupsObserver.
    String favorites = getString(R.string.favorites);
    String allChannels = getString(R.string.all_channels);
    // The fragment itself is the lifecycle owner here, not its view lifecycle, so the observer
    // stays registered until the fragment is destroyed.
    viewModel.groups.observe(this, new GroupsObserver (this,  favorites, allChannels));

    groupsList.setOnItemClickListener(new GroupItemClickListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if(args != null) {
      selectedGroup = args.getString("selected_group", "");
      // The position key here is selected_group_position, not the selected_position key
      // SelectDayFragment reads.
      selectedPosition = args.getInt("selected_group_position", DEFAULT_INDEX);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new LoadingDialog(getContext());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_select_group, container, false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared on detach so no reference to the old activity remains.
    listener = null;
  }

  public interface GroupPickListener {
    void onGroupSelected(String group, int position);
  }
}
