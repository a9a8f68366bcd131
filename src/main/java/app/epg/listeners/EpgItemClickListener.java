/*
 * Starts playback of the clicked guide row. It passes the row position and the current group
 * position to PlaybackActivity, records the row's channel as the last one played, then closes the
 * guide.
 */
package app.epg.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.util.Util;

import app.tv.model.io.database.local.entity.ChannelItem;
import nachos.stream.presentation.view.activity.EpgActivity;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

public final class EpgItemClickListener implements LeanbackRecyclerView.OnItemClickListener {
    public final EpgActivity activity;

    public EpgItemClickListener(final EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
    	// Returns without doing anything when the activity reports that playback may not start.
    	if (!activity.canStartPlayback()) {
    		return;
		}

        final int groupPosition = activity.groupPosition;
        final Intent intent = new Intent(activity, PlaybackActivity.class);

        intent.putExtra("playlist_position", position);
        intent.putExtra("group_position", groupPosition);

        // When the adapter is null or getItem gives null, lastPlayedChannel keeps its earlier
        // value.
        if (activity.epgAdapter != null) {
            final ChannelItem channel = activity.epgAdapter.getItem(position);
            if (channel != null) {
                PlaybackActivity.lastPlayedChannel = channel.channel;
            }
        }

        activity.startActivity(intent);

        // finishAfterTransition exists from API 21, so older devices call finish directly.
        if (Util.SDK_INT > 20) {
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }
    }
}
