/*
 * Serves one program lookup both as its value consumer and as its completion action. accept fills
 * the playlist's info pane with the program's title, start and end times, progress and icon. run
 * hides the pane. Both do nothing once programInfoPane is null.
 */
package app.browse;

import android.text.format.DateFormat;
import android.view.View;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.Format;

import app.core.util.KeyHelper;
import app.data.entity.Program;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Shows a program in the playlist's info pane: title, hours, progress and icon. With no program
 * the pane is hidden.
 */
public final class ProgramInfoConsumer implements Consumer<Program>, Action {
    public final PlaylistFragment fragment;

    public ProgramInfoConsumer(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Program program) {
        PlaylistFragment f = fragment;
        // Null when the fragment has no view, such as when the result arrives after the view is
        // gone.
        if (f.programInfoPane == null) {
            return;
        }
        // Follows the device's 12- or 24-hour setting.
        Format format = DateFormat.getTimeFormat(f.programInfoPane.getContext());
        f.programTitle.setText(program.title);
        f.programHours.setText(format.format(program.start) + " - " + format.format(program.end));
        // At least 1, so a program whose end is not after its start cannot divide by zero.
        long length = Math.max(1, program.end - program.start);
        // Computed in long before the cast: start 10:00, end 11:00 and now 10:15 give 15 min * 100
        // / 60 min = 25.
        f.programProgress.setProgress((int) ((System.currentTimeMillis() - program.start) * 100 / length));
        KeyHelper.loadLogo(f.programInfoPane.getContext(), f.programIcon, program.icon, program.title);
        f.programInfoPane.setVisibility(View.VISIBLE);
    }

    @Override
    public void run() {
        if (fragment.programInfoPane != null) {
            fragment.programInfoPane.setVisibility(View.GONE);
        }
    }
}
