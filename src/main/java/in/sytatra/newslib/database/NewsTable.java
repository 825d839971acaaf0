/*
 * Room entity for one stored news item. The time columns hold epoch milliseconds, and a time
 * missing from the source document is stored as 0.
 */
package in.sytatra.newslib.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

// The entity of NewsItemsDatabase_Impl's `news` table (its 13 columns), one row per feed document.
@Entity(tableName = "news")
public class NewsTable {
    /**
     * With autoGenerate, a row inserted with 0 here gets the next id, which is why NewsItemsSaver
     * never sets it.
     */
    @PrimaryKey(autoGenerate = true)
    public int _id;

    @ColumnInfo(name = "category") public String category;
    @ColumnInfo(name = "title") public String title;
    @ColumnInfo(name = "source") public String source;
    @ColumnInfo(name = "link") public String link;
    @ColumnInfo(name = "groupLink") public String groupLink;
    @ColumnInfo(name = "date") public long date;
    @ColumnInfo(name = "fetchTime") public long fetchTime;
    @ColumnInfo(name = "description") public String description;
    @ColumnInfo(name = "image") public String image;
    /**
     * Filled from the document's isPrimeNews field.
     */
    @ColumnInfo(name = "is_prime") public boolean isPrime;
    @ColumnInfo(name = "tag") public String tag;
    /**
     * NewsItemsSaver leaves this at false on the rows it builds.
     */
    @ColumnInfo(name = "isNotified") public boolean isNotified;
}
