package app.core.ui.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.data.source.local.models.PinManager;
import app.guide.selection.SelectableAdapter;
import nachos.stream.R;

/**
 * A row of group names, one selectable at a time.
 */
public class GroupAdapter extends SelectableAdapter<GroupAdapter.GroupViewHolder> {
    /**
     * The label of the "all channels" entry: the name of the loaded category.
     */
    public static String allGroupName;

    public final List<String> groups = new ArrayList<>();

    public void setGroups(List<String> list) {
        groups.clear();
        if (list != null) {
            groups.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The title of the entry, or null when there is none at that index.
     */
    public String getTitle(Integer position) {
        return position >= 0 && position < groups.size() ? groups.get(position) : null;
    }

    @Override
    public GroupViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        selection.bindViewHolder(holder, position);
        holder.title.setText(groups.get(position));
        // a locked group carries the same mark as a locked channel
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                PinManager.getInstance().lockedGroups.contains(groups.get(position)) ? R.drawable.ic_channel_locked : 0, 0);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public GroupViewHolder(TextView view) {
            super(view);
            title = view;
        }
    }
}
