/*
 * Dialog fragment listing days to pick from. onCreate reads the selected day, current time and
 * selected position from the arguments. onActivityCreated binds daysList, builds a DayAdapter from
 * those values, preselects the position and hands clicks to DayItemClickListener; the host
 * activity becomes listener when it implements DayPickListener. onDetach drops that reference.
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

import app.tv.ui.browse.screen.DayItemClickListener;

import app.tv.ui.browse.adapter.DayAdapter;

import app.guide.LoadingDialog;

import nachos.stream.R;
import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

public class SelectDayFragment extends DialogFragment {

  public static final int DEFAULT_INDEX = 0;
  public DayAdapter adapter;
  public DayPickListener listener;
  @BindView(R.id.days_list)
  public LeanbackRecyclerView daysList;
  /**
   * With no arguments bundle at all these stay at their defaults: empty day, position 0, and
   * currentTime 0 rather than the clock.
   */
  public String selectedDay = "";
  public int selectedPosition;
  public long currentTime;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ButterKnife.bind(this, getView());
    adapter = new DayAdapter(currentTime, selectedDay);
    // The selection is marked after the adapter is built from the argument values, before the
    // adapter is attached to the list.
    adapter.selection.select(selectedPosition);

    daysList.setAlignItemCenter(true, 0);

    if (getActivity() instanceof DayPickListener) {
      listener = (DayPickListener) getActivity();
    }

    daysList.setOnItemClickListener(new DayItemClickListener(this));

    daysList.setAdapter(adapter);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if(args != null) {
      selectedDay = args.getString("selected_day", "");
      // A bundle lacking current_time falls back to the clock at creation time.
      currentTime = args.getLong("current_time", System.currentTimeMillis());
      selectedPosition = args.getInt("selected_position", DEFAULT_INDEX);

    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new LoadingDialog(getContext());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_select_day, container, false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so the fragment keeps no reference to the detached activity.
    listener = null;
  }

  public interface DayPickListener {
    void onDaySelected(DayAdapter.DayItem day, int position);
  }
}
