/*
 * TV guide screen: onCreate finds the views, builds a timeline from the current time and draws its
 * half-hour header, and an EpgPreDrawListener on the header builds the adapter later. The day and
 * group pickers, the interval buttons and a one-minute refresh each change epgConfig, the group or
 * focusedTime and then call loadEpg, which pushes the timeline bounds into the adapter and rebinds
 * every row. The refresh runs on the main-thread handler only between onResume and onPause, and
 * clicks on program cells reach EpgItemClickListener through onItemClick.
 */
package nachos.stream.presentation.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.channel.viewmodel.ChannelViewModel;
import app.core.presentation.presenters.EpgConfig;
import app.core.presentation.view.adapters.EpgAdapter;
import app.core.util.KeyHelper;
import app.data.entity.Program;
import app.epg.listeners.EpgItemClickListener;
import app.epg.listeners.EpgPreDrawListener;
import app.epg.listeners.EpgRefreshTask;
import app.tv.ui.browse.adapter.DayAdapter;
import nachos.stream.MainApplication;
import nachos.stream.R;
import nachos.stream.presentation.view.custom.VerticalLeanbackRecyclerView;
import nachos.stream.presentation.view.fragments.SelectDayFragment;
import nachos.stream.presentation.view.fragments.SelectGroupFragment;

/**
 * The TV guide: channels of the picked group with their programs over a timeline of the picked day.
 * EpgPreDrawListener builds the adapter once the header has its width.
 */
public class EpgActivity extends AppCompatActivity implements SelectDayFragment.DayPickListener,
        SelectGroupFragment.GroupPickListener {

    /**
     * One minute in milliseconds (60,000).
     */
    public static final long REFRESH_INTERVAL = 60 * 1000L;

    public ChannelViewModel viewModel;
    public EpgConfig epgConfig;
    public EpgAdapter epgAdapter;
    public VerticalLeanbackRecyclerView epgRecyclerView;
    public View timesHeader;
    public LinearLayout timesRow;
    public TextView headerCurrentDate;
    public Button datePicker;
    public Button channelFilter;
    public View prevIntervalButton;
    public View nextIntervalButton;
    public TextView currentChannel;
    public TextView currentProgramTitle;
    public TextView currentProgramDesc;
    public TextView programDuration;
    public ImageView currentProgramLogo;

    public String loadedGroup;
    public String selectedGroup;
    /** Group rows are favourites (0), all channels (1), then the groups, as in the playlist. */
    public int groupPosition = 1;
    /**
     * Label shown on the day button; starts as today.
     */
    public String selectedDay = DayAdapter.TODAY;
    public int selectedPosition;
    public long currentTime;
    /** Time of the focused program; rows focus the program showing at it. */
    public long focusedTime;
    public int headerSpacing;
    public int epgSpacing;
    public int timelineWidth;
    public int dateColumnWidth;
    public int tvWhiteColor;

    /**
     * Shared HH:mm formatter for the header labels and program times, in the device's locale.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Main-looper handler, so refreshTask runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final EpgRefreshTask refreshTask = new EpgRefreshTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_epg);
        timesHeader = findViewById(R.id.timesHeader);
        timesRow = findViewById(R.id.timesRow);
        headerCurrentDate = findViewById(R.id.headerCurrentDate);
        datePicker = findViewById(R.id.datePicker);
        channelFilter = findViewById(R.id.channelFilter);
        prevIntervalButton = findViewById(R.id.prevIntervalButton);
        nextIntervalButton = findViewById(R.id.nextIntervalButton);
        epgRecyclerView = findViewById(R.id.epgRecyclerView);
        currentChannel = findViewById(R.id.currentChannel);
        currentProgramTitle = findViewById(R.id.currentProgramTitle);
        currentProgramDesc = findViewById(R.id.currentProgramDesc);
        programDuration = findViewById(R.id.programDuration);
        currentProgramLogo = findViewById(R.id.currentProgramLogo);
        headerSpacing = getResources().getDimensionPixelSize(R.dimen.epg_header_spacing);
        epgSpacing = getResources().getDimensionPixelSize(R.dimen.epg_row_spacing);

        viewModel = new ViewModelProvider(this).get(ChannelViewModel.class);
        // Day offset 0 from the current time, the same way onDaySelected builds one for a picked
        // day.
        epgConfig = new EpgConfig(System.currentTimeMillis(), 0);
        showTimes();
        timesHeader.getViewTreeObserver().addOnPreDrawListener(new EpgPreDrawListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the refresh chain; refreshEpg reposts itself, so it repeats every minute until
        // onPause.
        handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending refresh so no reload runs while paused.
        handler.removeCallbacks(refreshTask);
    }

    /** Shows the next interval (the next-interval button). */
    public void showNextInterval() {
        // The timeline moves one interval in EpgConfig, and focusedTime follows to the new
        // interval's start.
        epgConfig.shift(1);
        focusedTime = epgConfig.timelineStart;
        loadEpg();
    }

    public void showPreviousInterval() {
        // Mirror of showNextInterval, one interval back.
        epgConfig.shift(-1);
        focusedTime = epgConfig.timelineStart;
        loadEpg();
    }

    /** Shows the picked group, day and timeline, and reloads the rows' programs. */
    public void loadEpg() {
        channelFilter.setText(selectedGroup);
        datePicker.setText(selectedDay);
        showTimes();
        // The adapter is null until the pre-draw listener builds it; until then only the buttons
        // and the header update.
        if (epgAdapter != null) {
            epgAdapter.timelineStart = epgConfig.timelineStart;
            epgAdapter.timelineEnd = epgConfig.timelineEnd;
            // A full rebind, since every row's cells depend on the bounds.
            epgAdapter.notifyDataSetChanged();
        }
    }

    /** Run by EpgRefreshTask every REFRESH_INTERVAL: the programs are read again. */
    public void refreshEpg() {
        currentTime = System.currentTimeMillis();
        loadEpg();
        // Reposting here keeps the one-minute chain going; removeCallbacks in onPause ends it.
        handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }

    /** The header: the timeline's date, then a label for each half hour of it. */
    public void showTimes() {
        // Short weekday, day of month and short month in the device's locale.
        headerCurrentDate.setText(new SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(new Date(epgConfig.timelineStart)));
        // Cleared first because this runs on every loadEpg.
        timesRow.removeAllViews();
        // One label per half hour from the start while before the end, so a two-hour timeline
        // gives four labels and the end time itself gets none.
        for (long time = epgConfig.timelineStart; time < epgConfig.timelineEnd; time += EpgConfig.HALF_HOUR) {
            TextView label = (TextView) getLayoutInflater().inflate(R.layout.item_epg_time, timesRow, false);
            label.setText(timeFormat.format(new Date(time)));
            timesRow.addView(label);
        }
    }

    public void showProgramInfo(Program program) {
        currentProgramTitle.setText(program == null ? "No information available" : program.title);
        currentProgramDesc.setText(program == null ? "" : program.description);
        programDuration.setText(program == null ? "-- - --"
                : timeFormat.format(new Date(program.start)) + " - " + timeFormat.format(new Date(program.end)));
        KeyHelper.loadLogo(this, currentProgramLogo, program == null ? null : program.icon, "?");
    }

    /** Playback reads the activation's profiles, so it needs one. */
    public boolean canStartPlayback() {
        return MainApplication.activateResponse != null;
    }

    /** Compact layouts keep the interval buttons hidden. */
    public boolean isCompactMode() {
        return getResources().getBoolean(R.bool.epg_compact);
    }

    /** A program cell was clicked: its row's channel plays. */
    public void onItemClick(View view) {
        // Maps the clicked cell to its row; null when the view is not inside a list item, and then
        // the click is dropped.
        RecyclerView.ViewHolder holder = epgRecyclerView.findContainingViewHolder(view);
        if (holder != null) {
            // The binding adapter position is the row's position in the adapter that bound it.
            new EpgItemClickListener(this).onItemClick(view, holder.getBindingAdapterPosition());
        }
    }

    @Override
    public void onDaySelected(DayAdapter.DayItem day, int position) {
        selectedDay = day.name;
        selectedPosition = position;
        // A fresh EpgConfig from the current time and the day's offset replaces the old one,
        // discarding any interval moves.
        epgConfig = new EpgConfig(System.currentTimeMillis(), day.offset);
        // Focus starts at the config's initial time but never before the timeline start.
        focusedTime = Math.max(epgConfig.initialTime, epgConfig.timelineStart);
        loadEpg();
    }

    @Override
    public void onGroupSelected(String group, int position) {
        selectedGroup = group;
        groupPosition = position;
        viewModel.searchQuery.setValue(group);
        // The new group's list starts at its first row.
        if (epgAdapter != null) {
            epgAdapter.selection.position = 0;
        }
        loadEpg();
    }
}
