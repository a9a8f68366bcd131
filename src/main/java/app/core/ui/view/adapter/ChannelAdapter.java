/*
 * Binds a paged list of channels to rows showing number, name and the favourite and lock marks; a
 * row whose page has not loaded yet shows empty text. The adapter also carries one pending
 * request, described by pendingGroupPosition, pendingPosition and pendingCallback. deliverPending
 * hands that channel to the callback once groupId equals pendingGroupPosition and the row is
 * loaded. Delivery is retried on every list swap and on every range change or insert seen by
 * PendingChannelObserver.
 */
package app.core.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.guide.selection.SelectableListAdapter;
import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.R;

/**
 * The paged channel list of the playlist and the search: number, name, favourite and lock marks.
 */
public class ChannelAdapter extends SelectableListAdapter<Channel, ChannelAdapter.ChannelViewHolder> {
    public final LayoutInflater inflater;
    public int groupPosition;
    /**
     * Starts at -1, so it differs from the default groupId of 0.
     */
    public int pendingGroupPosition = -1;
    public int pendingPosition;
    public Callback pendingCallback;
    public boolean grouped;
    public int groupId;

    public ChannelAdapter(Context context) {
        super(new ChannelDiffCallback());
        inflater = LayoutInflater.from(context);
        // Page loads can arrive as range inserts or changes rather than as a new list, so the
        // observer retries delivery on those too.
        registerAdapterDataObserver(new PendingChannelObserver(this));
    }

    @Override
    public ChannelViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(inflater.inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        selection.bindViewHolder(holder, position);
        Channel channel = getItem(position);
        // A row not loaded yet stays empty until its page arrives.
        holder.number.setText(channel == null ? "" : String.valueOf(channel.number));
        holder.name.setText(channel == null ? "" : channel.name);
        holder.favorite.setVisibility(channel != null && channel.favorite ? View.VISIBLE : View.GONE);
        holder.locked.setVisibility(channel != null && channel.locked ? View.VISIBLE : View.GONE);
    }

    @Override
    public Channel getItem(int position) {
        return super.getItem(position);
    }

    /**
     * The channel at the position, or null when it is out of range or not loaded yet.
     */
    public Channel getChannel(int position) {
        // Guards both ends: a position of -1, or one equal to the item count, returns null instead
        // of reaching getItem.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return getItem(position);
    }

    @Override
    public void onCurrentListChanged(PagedList<Channel> previousList, PagedList<Channel> currentList) {
        deliverPending();
    }

    /**
     * Hands the pending channel to the pending callback once, when the list of the pending group
     * holds it.
     */
    public void deliverPending() {
        Callback callback = pendingCallback;
        // Waits while no callback is set, or while groupId differs from the requested group. For
        // example, with pendingGroupPosition 3 and groupId 0 it waits until the list of group 3 is
        // shown.
        if (callback == null || groupId != pendingGroupPosition) {
            return;
        }
        Channel channel = getChannel(pendingPosition);
        // Null means the position is out of range or its page has not loaded yet; the request
        // stays pending for the next list change or page load.
        if (channel == null) {
            return;
        }
        // Cleared before the call, so the callback runs at most once even if it changes the list
        // and deliverPending runs again.
        pendingCallback = null;
        callback.onChannelReady(channel);
    }

    public interface Callback {
        void onChannelReady(Channel channel);
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final TextView number;
        public final TextView name;
        public final View favorite;
        public final View locked;

        public ChannelViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.channel_number);
            name = view.findViewById(R.id.channel_name);
            favorite = view.findViewById(R.id.channel_favorite);
            locked = view.findViewById(R.id.channel_locked);
        }
    }

    public static class ChannelDiffCallback extends DiffUtil.ItemCallback<Channel> {
        @Override
        public boolean areItemsTheSame(Channel oldItem, Channel newItem) {
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(Channel oldItem, Channel newItem) {
            // favOrder is compared even though the row does not show it, so a change in favourite
            // order still counts as changed content; Objects.equals lets either name be null.
            return oldItem.number == newItem.number && oldItem.favorite == newItem.favorite
                    && oldItem.locked == newItem.locked && oldItem.favOrder == newItem.favOrder
                    && Objects.equals(oldItem.name, newItem.name);
        }
    }

    /**
     * Retries the pending delivery when rows arrive, since a page may load after the list itself.
     */
    public static class PendingChannelObserver extends RecyclerView.AdapterDataObserver {
        public final ChannelAdapter adapter;

        public PendingChannelObserver(ChannelAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            adapter.deliverPending();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            adapter.deliverPending();
        }
    }
}
