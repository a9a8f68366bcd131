/*
 * Handles keys on the player container. Only key-down events are handled, and none while the
 * playlist is shown. Matched keys return true to consume the event; all others return false so the
 * system handles them. Digit keys build up fragment.typedNumber and restart the delayed
 * PlayerNumberRunnable, which plays the number once typing stops.
 */
package app.browse;

import android.view.KeyEvent;
import android.view.View;

/**
 * Remote keys on the player: OK toggles the playlist, up/down and channel up/down zap, the
 * last-channel key goes back, left/right/info show the controls, digits pick a channel number.
 */
public final class PlayerKeyListener implements View.OnKeyListener {
    public final PlayerFragment fragment;

    public PlayerKeyListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        PlayerFragment.PlayerListener listener = fragment.listener;
        // Key-up events are dropped, so each press acts once; with the playlist open, it receives
        // the keys instead.
        if (event.getAction() != KeyEvent.ACTION_DOWN || listener.isPlaylistShown()) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                listener.togglePlaylist();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                listener.playNextItem();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                listener.playPreviousItem();
                return true;
            case KeyEvent.KEYCODE_LAST_CHANNEL:
                listener.playPreviousChannel();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_INFO:
                fragment.controlView.show();
                // Focus moves to the tracks button so the remote can operate the controls at once.
                fragment.controlView.tracksButton.requestFocus();
                return true;
        }
        // Both the top-row and the numpad digit codes are contiguous: KEYCODE_7 - KEYCODE_0 gives
        // 7. Any other key gives -1.
        int digit = keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 ? keyCode - KeyEvent.KEYCODE_0
                : keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9 ? keyCode - KeyEvent.KEYCODE_NUMPAD_0 : -1;
        if (digit < 0) {
            return false;
        }
        // the number is taken 1.5 s after the last digit
        fragment.typedNumber = fragment.typedNumber * 10 + digit;
        // Removing the task before posting it restarts the 1.5 s wait on each digit.
        view.removeCallbacks(fragment.numberRunnable);
        view.postDelayed(fragment.numberRunnable, 1500);
        return true;
    }
}
