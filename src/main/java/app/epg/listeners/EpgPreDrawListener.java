/*
 * Performs the one-time setup of the EPG screen once its header has been laid out. It sizes the
 * timeline from the header widths and builds the guide adapter. It then wires the key, selection,
 * click and over-scroll listeners on the list, date picker, group filter and interval buttons.
 * Finally it attaches the adapter, starts observing the channel list, shows a placeholder for the
 * current program and loads the guide for all channels. Layout has run by the time a pre-draw
 * callback fires, so the widths read here are measured values.
 */
package app.epg.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import app.core.presentation.presenters.EpgConfig;
import app.core.presentation.view.adapters.EpgAdapter;
import app.core.util.KeyHelper;

import nachos.stream.R;
import nachos.stream.presentation.view.activity.EpgActivity;

public class EpgPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final EpgActivity epgActivity;

    public EpgPreDrawListener(EpgActivity epgActivity) {
        this.epgActivity = epgActivity;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first so the setup runs only once; the observer is checked
        // for being alive because removing from a dead observer throws.
        if (this.epgActivity.timesHeader.getViewTreeObserver().isAlive()) {
            this.epgActivity.timesHeader.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Timeline width is the header width minus the date label plus one spacing: a header of
        // 1000, a label of 200 and a spacing of 10 give 810. The date column gets the label width
        // plus the spacing, 210 in that example.
        int width = (this.epgActivity.timesHeader.getWidth() - this.epgActivity.headerCurrentDate.getWidth()) + this.epgActivity.headerSpacing;
        int width2 = this.epgActivity.headerSpacing + this.epgActivity.headerCurrentDate.getWidth();
        EpgActivity epgActivity = this.epgActivity;
        EpgConfig config = epgActivity.epgConfig;
        // The adapter has to exist before the listeners below are assigned to it and before
        // notifyDataSetChanged is called.
        epgActivity.epgAdapter = new EpgAdapter(width, config.timelineStart, config.timelineEnd, epgActivity);
        this.epgActivity.timelineWidth = width;
        this.epgActivity.dateColumnWidth = width2;
        EpgActivity epgActivity2 = this.epgActivity;
        EpgConfig config2 = epgActivity2.epgConfig;
        // Current and focused time both start at the configured initial time.
        epgActivity2.currentTime = config2.initialTime;
        epgActivity2.focusedTime = config2.initialTime;
        epgActivity2.tvWhiteColor = epgActivity2.getResources().getColor(R.color.lb_tv_white);
        this.epgActivity.epgRecyclerView.setOnKeyListener(new EpgKeyListener(this.epgActivity));
        this.epgActivity.epgRecyclerView.setWindowAlignmentOffsetPercent(52.2f);
        this.epgActivity.epgRecyclerView.setVerticalSpacing(this.epgActivity.epgSpacing);
        // In compact mode notifyDataSetChanged() is skipped and the interval buttons keep their
        // layout visibility.
        if (!this.epgActivity.isCompactMode()) {
            EpgAdapter adapter = this.epgActivity.epgAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        this.epgActivity.epgRecyclerView.setOnItemSelectedListener(new EpgItemSelectedListener(this.epgActivity));
        this.epgActivity.epgRecyclerView.setOnItemClickListener(new EpgItemClickListener(this.epgActivity));
        this.epgActivity.epgRecyclerView.setOnItemOverScrollListener(new EpgLeanbackListener(this.epgActivity));
        this.epgActivity.datePicker.setOnClickListener(new SelectDayClickListener(this.epgActivity));
        this.epgActivity.channelFilter.setOnClickListener(new SelectGroupClickListener(this.epgActivity));
        // Adapter callbacks are assigned before setAdapter further down, so the first rows it
        // binds already have them.
        EpgAdapter adapter2 = this.epgActivity.epgAdapter;
        adapter2.guideListener = new EpgGuideListener(this.epgActivity);
        adapter2.guideAdapterListener = new EpgGuideAdapterListener(this.epgActivity);
        this.epgActivity.prevIntervalButton.setOnClickListener(new EpgPrevIntervalClickListener(this.epgActivity));
        this.epgActivity.nextIntervalButton.setOnClickListener(new EpgClickListener(this.epgActivity));
        if (!this.epgActivity.isCompactMode()) {
            this.epgActivity.prevIntervalButton.setVisibility(View.VISIBLE);
            this.epgActivity.nextIntervalButton.setVisibility(View.VISIBLE);
        }
        EpgAdapter adapter3 = this.epgActivity.epgAdapter;
        adapter3.guideViewListener = new EpgGuideViewListener(this.epgActivity);
        adapter3.selectionListener = new EpgGuideSelectionListener(this.epgActivity);
        this.epgActivity.epgRecyclerView.setAdapter(this.epgActivity.epgAdapter);
        // The observer is tied to the activity's lifecycle, so updates are delivered only while
        // the activity is active.
        this.epgActivity.viewModel.channels.observe(this.epgActivity, new EpgChannelObserver(this.epgActivity));
        // The placeholder for the current program is written only when the title, description and
        // duration views all exist.
        if (!(this.epgActivity.currentProgramTitle == null || this.epgActivity.currentProgramDesc == null || this.epgActivity.programDuration == null)) {
            this.epgActivity.currentProgramTitle.setText("No information available");
            this.epgActivity.currentProgramTitle.setTextColor(this.epgActivity.tvWhiteColor);
            this.epgActivity.currentProgramDesc.setText("");
            this.epgActivity.programDuration.setText("-- - --");
            KeyHelper.loadLogo(this.epgActivity.currentProgramLogo.getContext(), this.epgActivity.currentProgramLogo, null, "?");
        }
        // The query and the selected group are both set to All Channels before loadEpg, so the
        // first list delivered to the observer matches the selected group.
        this.epgActivity.viewModel.searchQuery.setValue("All Channels");
        this.epgActivity.selectedGroup = "All Channels";
        this.epgActivity.loadEpg();
        // Returning false cancels this frame's drawing; the next frame draws with the adapter in
        // place.
        return false;
    }
}
