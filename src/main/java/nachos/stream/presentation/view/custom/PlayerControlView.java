/*
 * Bar over the video that shows the current channel's current and next program, live and lock
 * marks, and a button for the track selection dialog. show() makes it visible and restarts a hide
 * timer; it posts the update runnable first only when the bar was hidden. hide() cancels that
 * timer and hands focus back to the parent. refresh() runs the channel through ProgramListMapper
 * on an io thread and passes the result to PlayerProgramConsumer on the main thread.
 * showPrograms() fills the two text lines and schedules the update runnable for just after the
 * current program ends. The channel, player and program view model are public fields set from
 * outside.
 */
package nachos.stream.presentation.view.custom;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.browse.ProgramViewModel;
import app.data.entity.Program;
import app.guide.IgnoreErrorConsumer;
import app.guide.PlayerProgramConsumer;
import app.guide.PlayerUpdateRunnable;
import app.guide.ProgramListMapper;
import app.tv.model.io.database.local.entity.Channel;

import nachos.stream.R;

/**
 * Bar over the player: the channel's current and next program, live and lock marks, and the
 * button that opens the track selection dialog. It hides itself DEFAULT_TIMEOUT_MS after show().
 */
public class PlayerControlView extends LinearLayout {
    /**
     * Milliseconds from the last show() call until the hide runnable runs.
     */
    public static final int DEFAULT_TIMEOUT_MS = 5000;

    public ProgramViewModel programViewModel;
    public Channel channel;
    public Player player;
    public View controlsView;
    public View lockedView;
    public View liveView;
    public View tracksButton;
    public TextView currentProgram;
    public TextView nextProgram;
    /**
     * One instance of each runnable for the view's lifetime, so removeCallbacks finds the same
     * objects that post and postDelayed queued.
     */
    public final Runnable updateRunnable = new PlayerUpdateRunnable(this);
    public final Runnable hideRunnable = new PlayerHideRunnable(this);

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.player_control_view, this);
        controlsView = findViewById(R.id.player_controls_bar);
        lockedView = findViewById(R.id.player_locked);
        liveView = findViewById(R.id.player_live);
        currentProgram = findViewById(R.id.player_current);
        nextProgram = findViewById(R.id.player_next);
        tracksButton = findViewById(R.id.player_tracks);
        tracksButton.setOnClickListener(new TracksClickListener(this));
    }

    public void show() {
        // Only a hidden bar queues the update runnable; further show() calls while it is visible
        // just extend the timer.
        if (!isShowing()) {
            post(updateRunnable);
        }
        setVisibility(VISIBLE);
        // Dropping the earlier pending hide makes each show() restart the full countdown, e.g.
        // calls at 0 s and 3 s hide the bar at 8 s, not 5 s.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, DEFAULT_TIMEOUT_MS);
    }

    public void hide() {
        // Cancels a pending timed hide, so a manual hide does not leave that hide still queued.
        removeCallbacks(hideRunnable);
        // focus goes back to the player container before the bar disappears
        if (hasFocus() && getParent() instanceof View) {
            ((View) getParent()).requestFocus();
        }
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isVisible() {
        return isShowing();
    }

    public void setLiveMode(boolean live) {
        liveView.setVisibility(live ? VISIBLE : GONE);
    }

    public void setLocked(boolean locked) {
        lockedView.setVisibility(locked ? VISIBLE : GONE);
    }

    /**
     * Loads the channel's current and next program in the background.
     */
    public void refresh() {
        // Without a channel there is nothing to look up, and both text lines keep their current
        // text.
        if (channel == null) {
            return;
        }
        // The mapping runs on the io scheduler, and both the result and any error are delivered on
        // the main thread.
        Observable.just(channel)
                .map(new ProgramListMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayerProgramConsumer(this), IgnoreErrorConsumer.INSTANCE);
    }

    /**
     * Shows the programs and refreshes again when the current one ends.
     */
    public void showPrograms(List<Program> programs) {
        // The first program counts as current and the second as next; an empty list shows the
        // no-info text, and a single entry leaves the next line blank.
        Program current = programs.isEmpty() ? null : programs.get(0);
        Program next = programs.size() > 1 ? programs.get(1) : null;
        currentProgram.setText(current == null ? getContext().getString(R.string.player_no_info) : describe(current));
        nextProgram.setText(next == null ? "" : getContext().getString(R.string.player_next, describe(next)));
        // Clears any earlier scheduled update so that at most one is pending.
        removeCallbacks(updateRunnable);
        if (current != null) {
            // The delay runs to one millisecond past the program's end and is clamped at zero for
            // an end already passed, e.g. an end 10 000 ms away posts after 10 001 ms.
            postDelayed(updateRunnable, Math.max(current.end + 1 - System.currentTimeMillis(), 0));
        }
    }

    public String describe(Program program) {
        // Follows the device's locale and 12/24-hour setting, producing start, a dash, end, two
        // spaces, then the title.
        java.text.DateFormat format = DateFormat.getTimeFormat(getContext());
        return format.format(program.start) + " - " + format.format(program.end) + "  " + program.title;
    }
}
