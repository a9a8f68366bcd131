/*
 * Declares a batch insert, a full delete and a query of one channel's programs within a time
 * range.
 */
package app.data.dao;

import java.util.List;

import app.data.entity.Program;

public interface ProgramDao {
    void insertAll(List<Program> programs);

    void deleteAll();

    List<Program> getPrograms(String channelTvgId, long from, long to);
}
