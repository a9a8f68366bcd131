/*
 * Builds a fixed list of DAYS day entries once, in the constructor, starting from the day of
 * currentTime. Each entry binds to a TextView that is activated when its name equals selectedDay.
 * Selection state is bound through the SelectableAdapter base class.
 */
package app.tv.ui.browse.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.guide.selection.SelectableAdapter;
import nachos.stream.R;

/**
 * The day picker's list: today and the days after it; the day shown in the guide is marked.
 */
public class DayAdapter extends SelectableAdapter<DayAdapter.ViewHolder> {
    /**
     * Seven entries, with offsets 0 to 6.
     */
    public static final int DAYS = 7;
    /**
     * Name of the offset 0 entry; a selectedDay of "Today" marks that first entry.
     */
    public static final String TODAY = "Today";

    public final List<DayItem> days = new ArrayList<>();
    /**
     * Compared with day names by equals, so it must be "Today" or text in the same formatted style
     * and locale.
     */
    public final String selectedDay;

    public DayAdapter(long currentTime, String selectedDay) {
        this.selectedDay = selectedDay;
        // Formats as weekday, day of month and month abbreviation in the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        for (int offset = 0; offset < DAYS; offset++) {
            // The calendar moves one day after each entry, so offset n formats currentTime plus n
            // days; DAY_OF_YEAR arithmetic rolls over month and year ends.
            days.add(new DayItem(offset, offset == 0 ? TODAY : format.format(calendar.getTime())));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DayItem day = days.get(position);
        holder.text.setText(day.name);
        // Activated marks the day currently shown in the guide, apart from any focus or selection
        // state.
        holder.text.setActivated(day.name.equals(selectedDay));
        // The base class's selection helper then binds its own state for this position.
        selection.bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    /** A day of the guide: offset days after the current time's day. */
    public static class DayItem {
        /**
         * Equals the entry's list position, because entries are added in offset order.
         */
        public final int offset;
        public final String name;

        public DayItem(int offset, String name) {
            this.offset = offset;
            this.name = name;
        }
    }
}
