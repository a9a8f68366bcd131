/*
 * Binds one guide row per channel. Each row's channel cell gets the logo and name, and its
 * GuideView gets the adapter's timeline bounds and width, then loads that channel's programs from
 * the program table on an IO thread and receives them on the main thread. The activity's
 * focusedTime is the shared focus: moveFocus steps along the selected row and stores the new time,
 * then showFocus marks every attached row at that time. Only the selected row also shows its
 * program info and its channel. Rows are diffed by channel id.
 */
package app.core.presentation.view.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.core.util.KeyHelper;
import app.data.entity.Program;
import app.epg.listeners.EmptyErrorConsumer;
import app.guide.GuideProgramsConsumer;
import app.guide.GuideProgramsTask;
import app.guide.GuideRowSelectionListener;
import app.guide.selection.SelectableListAdapter;
import app.tv.model.io.database.local.entity.ChannelItem;
import nachos.stream.R;
import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.activity.EpgActivity;
import nachos.stream.presentation.view.custom.GuideView;

/**
 * The guide's rows: one per channel, its logo and name, then its programs over the timeline.
 */
public class EpgAdapter extends SelectableListAdapter<ChannelItem, EpgAdapter.ViewHolder> {

    public final int timelineWidth;
    /**
     * Not final: each bind copies the values current at that moment, so a row keeps the bounds it
     * was bound with until it is bound again.
     */
    public long timelineStart;
    public long timelineEnd;
    public final EpgActivity activity;
    public GuideView.GuideListener guideListener;
    public GuideView.AdapterListener guideAdapterListener;
    public GuideView.GuideListener guideViewListener;
    public GuideView.SelectionListener selectionListener;

    public EpgAdapter(int timelineWidth, long timelineStart, long timelineEnd, EpgActivity activity) {
        super(new ChannelItemDiff());
        this.timelineWidth = timelineWidth;
        this.timelineStart = timelineStart;
        this.timelineEnd = timelineEnd;
        this.activity = activity;
        setOnSelectionChangedListener(new GuideRowSelectionListener(this));
    }

    @Override
    public ChannelItem getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epg_channel, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The channel cell spans the date column of the header, the guide the timeline.
        holder.channelCell.getLayoutParams().width = activity.dateColumnWidth - activity.headerSpacing;
        holder.guideView.getLayoutParams().width = timelineWidth;
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        selection.bindViewHolder(holder, position);
        GuideView guideView = holder.guideView;
        guideView.onItemClickListener = guideViewListener;
        guideView.timelineStart = timelineStart;
        guideView.timelineEnd = timelineEnd;
        guideView.timelineWidth = timelineWidth;
        // A recycled row may still have a load running for its previous channel; disposing it
        // stops that older result from reaching this row.
        if (guideView.loading != null) {
            guideView.loading.dispose();
        }
        // Clears the program views of the previous binding before the new channel's programs
        // arrive.
        guideView.removeAllViews();
        ChannelItem item = getItem(position);
        // A placeholder row stays empty until its page arrives.
        if (item == null) {
            holder.name.setText("");
            return;
        }
        holder.name.setText(item.channel.name);
        KeyHelper.loadLogo(activity, holder.logo, item.channel.logo, item.channel.name);
        // Queries programs overlapping timelineStart to timelineEnd off the main thread. The
        // Disposable is kept on the view so that the next bind can cancel it.
        guideView.loading = Observable.fromCallable(new GuideProgramsTask(AppDatabase.getInstance(activity).programDao(),
                item.channel.tvgId, timelineStart, timelineEnd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GuideProgramsConsumer(this, guideView), EmptyErrorConsumer.instance);
    }

    /**
     * Moves the focus along the selected row's programs; the other rows follow to the same time.
     */
    public void moveFocus(Direction direction) {
        // Only the selected row moves; when that row is scrolled out of view there is no holder
        // and nothing changes.
        RecyclerView.ViewHolder holder = activity.epgRecyclerView.findViewHolderForAdapterPosition(getSelectedPosition());
        if (holder == null) {
            return;
        }
        // FORWARD steps +1 and BACKWARD -1; a null result leaves focusedTime unchanged.
        Program program = ((ViewHolder) holder).guideView.moveFocus(direction == Direction.FORWARD ? 1 : -1);
        if (program == null) {
            return;
        }
        // A program that began before the window is clamped to the window's start. With
        // timelineStart at 20:00 and a program starting at 19:30, focusedTime becomes 20:00, so
        // the other rows focus whatever airs at the window's left edge.
        activity.focusedTime = Math.max(program.start, timelineStart);
        // Every attached row, the selected one included, is marked again at the new time.
        for (int i = 0; i < activity.epgRecyclerView.getChildCount(); i++) {
            View row = activity.epgRecyclerView.getChildAt(i);
            showFocus(((ViewHolder) activity.epgRecyclerView.getChildViewHolder(row)).guideView);
        }
    }

    public void showSelectedProgram() {
        RecyclerView.ViewHolder holder = activity.epgRecyclerView.findViewHolderForAdapterPosition(getSelectedPosition());
        if (holder != null) {
            showFocus(((ViewHolder) holder).guideView);
        }
    }

    /**
     * Marks the row's program at the focused time; on the selected row its info and channel are shown.
     */
    public void showFocus(GuideView guideView) {
        // The row's program at focusedTime is marked; the check below shows the info panel and the
        // channel only when this view belongs to the selected row.
        Program program = guideView.focus(activity.focusedTime);
        RecyclerView.ViewHolder holder = activity.epgRecyclerView.findContainingViewHolder(guideView);
        if (holder != null && holder.getBindingAdapterPosition() == getSelectedPosition()) {
            activity.showProgramInfo(program);
            activity.epgRecyclerView.itemSelectedListener.showSelectedChannel(getSelectedPosition());
        }
    }

    public enum Direction {
        FORWARD, BACKWARD
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View channelCell;
        public final ImageView logo;
        public final TextView name;
        public final GuideView guideView;

        public ViewHolder(View view) {
            super(view);
            channelCell = view.findViewById(R.id.channel_cell);
            logo = view.findViewById(R.id.channel_logo);
            name = view.findViewById(R.id.channel_name);
            guideView = view.findViewById(R.id.guide_view);
        }
    }

    public static class ChannelItemDiff extends DiffUtil.ItemCallback<ChannelItem> {
        @Override
        public boolean areItemsTheSame(ChannelItem oldItem, ChannelItem newItem) {
            return oldItem.channel.id == newItem.channel.id;
        }

        @Override
        public boolean areContentsTheSame(ChannelItem oldItem, ChannelItem newItem) {
            // Besides the id, contents compare name, logo and tvgId, which are the fields a bind
            // reads, so a change in any of them rebinds the row.
            return oldItem.channel.id == newItem.channel.id
                    && TextUtils.equals(oldItem.channel.name, newItem.channel.name)
                    && TextUtils.equals(oldItem.channel.logo, newItem.channel.logo)
                    && TextUtils.equals(oldItem.channel.tvgId, newItem.channel.tvgId);
        }
    }
}
