package app.browse;

import java.util.concurrent.Callable;

import app.data.entity.Program;

/**
 * Reads the program a channel is showing now; null when the guide has none.
 */
public final class ProgramInfoTask implements Callable<Program> {
    public final ProgramViewModel programViewModel;
    public final String tvgId;

    public ProgramInfoTask(ProgramViewModel programViewModel, String tvgId) {
        this.programViewModel = programViewModel;
        this.tvgId = tvgId;
    }

    @Override
    public Program call() {
        return programViewModel.findCurrentProgram(tvgId, System.currentTimeMillis());
    }
}
