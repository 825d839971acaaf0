/*
 * Room entity for one stored news article in the news table; each public field maps to one column.
 */
package in.sytatra.hindinews2.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "news")

public class NewsTable {
    @PrimaryKey(autoGenerate = true)
    public int _id;

    @ColumnInfo(name = "category", index = false) public int category;
    @ColumnInfo(name = "title") public String title;
    @ColumnInfo(name = "source") public String source;
    @ColumnInfo(name = "link", index = false) public String link;
    /**
     * Stored under the column name date, not pubDate, so SQL must use date.
     */
    @ColumnInfo(name = "date") public long pubDate;
    @ColumnInfo(name = "description") public String description;
    @ColumnInfo(name = "image") public String imgSrc;
}
