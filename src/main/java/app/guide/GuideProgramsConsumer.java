/*
 * Receives a loaded program list and shows it in the guide row view this consumer was built for,
 * then has the adapter mark focus.
 */
package app.guide;

import java.util.List;

import io.reactivex.functions.Consumer;

import app.core.presentation.view.adapters.EpgAdapter;
import app.data.entity.Program;
import nachos.stream.presentation.view.custom.GuideView;

/**
 * Puts the loaded programs into their row and marks the focused one.
 */
public final class GuideProgramsConsumer implements Consumer<List<Program>> {
    public final EpgAdapter adapter;
    public final GuideView guideView;

    public GuideProgramsConsumer(EpgAdapter adapter, GuideView guideView) {
        this.adapter = adapter;
        this.guideView = guideView;
    }

    @Override
    public void accept(List<Program> programs) {
        guideView.setPrograms(programs);
        // Runs after setPrograms, so the focus marking sees the row's new programs.
        adapter.showFocus(guideView);
    }
}
