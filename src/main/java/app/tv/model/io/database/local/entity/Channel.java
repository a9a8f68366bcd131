package app.tv.model.io.database.local.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A playlist entry: its stream, group and guide id, plus the user's favourite and lock flags.
 */
@Entity(tableName = "channel")
public class Channel {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public int number;
    @ColumnInfo(name = "group")
    public String group;
    public String url;
    @ColumnInfo(name = "tvg_id")
    public String tvgId;
    public String logo;
    public boolean favorite;
    @ColumnInfo(name = "fav_order")
    public int favOrder;
    public boolean locked;
    public int position;
    // 0 live, 1 movies, 2 series
    public int profile;

    @Override
    public boolean equals(Object other) {
        return other instanceof Channel && ((Channel) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
