/*
 * Holds only the _id column, returned by the DAO's id lookup.
 */
package in.sytatra.hindinews2.database;

import androidx.room.ColumnInfo;

public class NewsTableId {
    @ColumnInfo(name = "_id")
    public int _id;

}
