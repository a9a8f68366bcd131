/*
 * Whichever button of the playback dialog is pressed, this re-applies the fullscreen flags and
 * puts focus back on the player.
 */
package app.epg.listeners;

import android.content.DialogInterface;

import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackDialogClickListener implements DialogInterface.OnClickListener {
    public final PlaybackActivity activity;
    public PlaybackDialogClickListener(final PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyFullscreenFlags();
        activity.focusPlayer();
    }
}
