/*
 * Wraps one DAO query, the programs of channel tvgId between from and to, as a Callable so that
 * the blocking read can run on a background scheduler.
 */
package app.guide;

import java.util.List;
import java.util.concurrent.Callable;

import app.data.dao.ProgramDaoImpl;
import app.data.entity.Program;

/**
 * Reads one channel's programs within the timeline, off the main thread.
 */
public final class GuideProgramsTask implements Callable<List<Program>> {
    public final ProgramDaoImpl programDao;
    public final String tvgId;
    public final long from;
    public final long to;

    public GuideProgramsTask(ProgramDaoImpl programDao, String tvgId, long from, long to) {
        this.programDao = programDao;
        this.tvgId = tvgId;
        this.from = from;
        this.to = to;
    }

    @Override
    public List<Program> call() {
        // A blocking database read, passed through unchanged; call() declares no checked
        // exception.
        return programDao.getPrograms(tvgId, from, to);
    }
}
