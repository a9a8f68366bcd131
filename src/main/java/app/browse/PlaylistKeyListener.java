package app.browse;

import android.view.KeyEvent;
import android.view.View;

import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * The playlist's colour keys. On a channel: yellow toggles the favourite, red the lock, and green
 * (in the favourites group) starts or ends moving it with up/down. On a group: red toggles the
 * group's lock.
 */
public final class PlaylistKeyListener implements View.OnKeyListener {
    public final PlaylistFragment fragment;

    public PlaylistKeyListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        PlaylistFragment f = fragment;
        if (event.getAction() != KeyEvent.ACTION_DOWN || f.listener == null) {
            return false;
        }
        if (view == f.groupsRecyclerView) {
            if (keyCode != KeyEvent.KEYCODE_PROG_RED) {
                return false;
            }
            int position = f.groupAdapter.selection.position;
            // Favourites and all channels are not groups of the playlist, so they cannot be locked.
            if (position > 1) {
                f.listener.requestPinForChannel(f.groupAdapter.getTitle(position), position,
                        new PlaylistRefreshListener(f));
            }
            return true;
        }
        int position = f.channelAdapter.selection.position;
        Channel channel = f.channelAdapter.getChannel(position);
        switch (keyCode) {
            case KeyEvent.KEYCODE_PROG_YELLOW:
                f.listener.onFavoriteToggle(channel, position);
                return true;
            case KeyEvent.KEYCODE_PROG_RED:
                f.listener.onChannelClick(channel, position, new PlaylistUpdateCallback(f, position));
                return true;
            case KeyEvent.KEYCODE_PROG_GREEN:
                if (f.groupId == 0) {
                    f.playlistView.setOnMoveListener(f.playlistView.onMoveListener == null
                            ? new PlaylistMoveListener(f) : null);
                }
                return true;
        }
        return false;
    }
}
