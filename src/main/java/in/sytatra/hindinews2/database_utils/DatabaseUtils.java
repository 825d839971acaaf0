/*
 * Converts between feed items and stored rows. saveNews maps each NewsItem to a NewsTable for one
 * section and writes it. When a row with the same category and shortened link is already stored,
 * it reuses that row's id. getNewsItem rebuilds a display item from a row and picks the item
 * subclass by source.
 */
package in.sytatra.hindinews2.database_utils;

import android.content.Context;
import android.util.Log;

import in.sytatra.hindinews2.database.NewsItemsDao;
import in.sytatra.hindinews2.database.NewsItemsDatabase;
import in.sytatra.hindinews2.database.NewsTable;
import in.sytatra.hindinews2.database.NewsTableId;
import in.sytatra.hindinews2.feeds_and_urls.FeedsInfo;
import in.sytatra.hindinews2.recyclerview.item.GoogleNewsItem;
import in.sytatra.hindinews2.recyclerview.item.Item;
import in.sytatra.hindinews2.recyclerview.item.LowResImageNewsItem;
import in.sytatra.hindinews2.recyclerview.item.NewsItem;
import in.sytatra.hindinews2.utils.UrlUtils;

import java.util.List;

public class DatabaseUtils {

    public static void saveNews(Context context, List<NewsItem> newsItems, int sectionId) {
        // The class-wide lock turns the id lookup and the insert into one step, so two concurrent
        // saveNews calls cannot both miss the row and insert duplicates.
        synchronized (DatabaseUtils.class) {

            NewsItemsDatabase db = NewsItemsDatabase.getDatabase(context);
            NewsItemsDao newsItemsDao = db.newsItemsDao();

            for (NewsItem item: newsItems) {
                NewsTable table = getNewsTable(sectionId, item);

                // if the news already exists in the database reuse its _id, so the insert overwrites it
                NewsTableId tableId = newsItemsDao.getNewsItemId(table.category, table.link);
                if (tableId != null) {
                    Log.d("hindinews2", "DatabaseUtils.saveNews: item already exists in database");
                    table._id = tableId._id;
                }
                newsItemsDao.insert(table);
            }
        }
    }

    private static NewsTable getNewsTable(int sectionId, NewsItem item) {
        NewsTable table = new NewsTable();
        table.category = sectionId;
        table.title = item.title;
        table.imgSrc = item.imgSrc;
        table.source = item.source;
        table.pubDate = item.pubDate;
        table.description = item.description;
        // Links are shortened before they are stored, and the lookup in saveNews uses this
        // shortened form, so matching compares shortened links.
        table.link = UrlUtils.getShortLink(item.link);
        return table;
    }

    public static Item getNewsItem(NewsTable newsTable) {
        String source = newsTable.source;

        // Comparing from the constant side means a null source falls through to a plain NewsItem.
        if (FeedsInfo.GOOGLE_NEWS.equals(source)) {
            return new GoogleNewsItem(newsTable.title, newsTable.source, newsTable.link, "", newsTable.pubDate,
                    newsTable.description, newsTable.imgSrc);
        } else if (FeedsInfo.DAINIK_JAGRAN.equals(source) || FeedsInfo.HINDUSTAN.equals(source)) {
            return new LowResImageNewsItem(newsTable.title, newsTable.source, newsTable.link, "", newsTable.pubDate,
                    newsTable.description, newsTable.imgSrc);
        }
        return new NewsItem(newsTable.title, newsTable.source, newsTable.link, "", newsTable.pubDate,
                newsTable.description, newsTable.imgSrc);
    }
}
