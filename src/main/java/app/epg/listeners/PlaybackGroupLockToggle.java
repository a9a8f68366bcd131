/*
 * Runs after a correct PIN to toggle a channel group's lock. The group name is added to or removed
 * from the shared locked-group set, and the whole set is saved to the default preferences. The
 * group list is then redrawn so the mark changes, and the optional callback is told the lock
 * changed.
 */
package app.epg.listeners;

import android.preference.PreferenceManager;

import java.util.Objects;

import app.core.data.source.local.models.PinManager;

import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

public final class PlaybackGroupLockToggle implements PlaybackActivity.PinCallback {

    public final PlaybackActivity playbackActivity;
    public final String groupName;
    public final PlaylistFragment.ChannelSelectionCallback playlistCallback;

    public PlaybackGroupLockToggle(PlaybackActivity playbackActivity, String groupName, PlaylistFragment.ChannelSelectionCallback playlistCallback) {
        this.playbackActivity = playbackActivity;
        this.groupName = groupName;
        this.playlistCallback = playlistCallback;
    }

    @Override
    public final void onPinAccepted() {
        PlaybackActivity playbackActivity = this.playbackActivity;
        String str = this.groupName;
        PlaylistFragment.ChannelSelectionCallback callback = this.playlistCallback;
        Objects.requireNonNull(playbackActivity);
        PinManager instance = PinManager.getInstance();
        // The set is changed in memory first and then written as a whole under locked_groups;
        // apply saves it in the background while the in-memory set is already current.
        if (instance.lockedGroups.contains(str)) {
            instance.lockedGroups.remove(str);
            PreferenceManager.getDefaultSharedPreferences(playbackActivity.getApplicationContext()).edit()
                    .putStringSet("locked_groups", instance.lockedGroups).apply();
        } else {
            instance.lockedGroups.add(str);
            PreferenceManager.getDefaultSharedPreferences(playbackActivity.getApplicationContext()).edit()
                    .putStringSet("locked_groups", instance.lockedGroups).apply();
        }
        // the group row shows the new lock mark at once
        if (playbackActivity.playlistFragment != null && playbackActivity.playlistFragment.groupAdapter != null) {
            playbackActivity.playlistFragment.groupAdapter.notifyDataSetChanged();
        }
        // The callback may be null, in which case only the list refresh happens.
        if (callback != null) {
            callback.onLockChanged();
        }
    }
}
