package app.tv.model.io.database.local.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.tv.model.io.database.local.entity.Channel;

/**
 * Room DAO for the channel table that lists group names as LiveData and updates one channel by
 * primary key.
 */
@Dao
public interface EpgDao {
    /**
     * The non-empty groups of a profile (-1 = every profile), in playlist order.
     */
    @Query("SELECT `group` FROM channel WHERE `group` IS NOT NULL AND `group` != '' AND (CASE WHEN :profile != -1 THEN profile = :profile ELSE 1 END) GROUP BY `group` ORDER BY MIN(number)")
    LiveData<List<String>> getGroups(int profile);

    /**
     * Room matches on the id primary key and returns the number of rows changed, which is 0 when
     * no row has that id.
     */
    @Update
    int update(Channel channel);
}
