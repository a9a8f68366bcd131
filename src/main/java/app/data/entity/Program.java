package app.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A guide entry of one channel; start and end are epoch millis.
 */
@Entity(tableName = "program", indices = {@Index("channel_tvg_id")})
public class Program {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "channel_tvg_id")
    public String channelTvgId;
    public String title;
    public String description;
    public long start;
    public long end;
    public String category;
    public String icon;
}
