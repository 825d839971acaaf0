package in.sytatra.hindinews2.database_utils;

import android.content.Context;
import android.util.Log;

import in.sytatra.hindinews2.database.NewsItemsDao;
import in.sytatra.hindinews2.database.NewsItemsDatabase;
import in.sytatra.hindinews2.database.NewsTable;
import in.sytatra.hindinews2.database.NewsTableId;
import in.sytatra.hindinews2.recyclerview.item.GoogleNewsItem;
import in.sytatra.hindinews2.recyclerview.item.Item;
import in.sytatra.hindinews2.recyclerview.item.LowResImageNewsItem;
import in.sytatra.hindinews2.recyclerview.item.NewsItem;
import in.sytatra.hindinews2.utils.UrlUtils;

import java.util.List;

public class DatabaseUtils {

    private static final String GOOGLE_NEWS_SOURCE = "Google \u0938\u092e\u093e\u091a\u093e\u0930";
    private static final String DAINIK_JAGRAN_SOURCE = "\u0926\u0948\u0928\u093f\u0915 \u091c\u093e\u0917\u0930\u0923";
    private static final String LIVE_HINDUSTAN_SOURCE = "Live \u0939\u093f\u0902\u0926\u0941\u0938\u094d\u0924\u093e\u0928";

    public static void saveNews(Context context, List<NewsItem> newsItems, int sectionId) {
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
        table.link = UrlUtils.getShortLink(item.link);
        return table;
    }

    public static Item getNewsItem(NewsTable newsTable) {
        String source = newsTable.source;

        if (GOOGLE_NEWS_SOURCE.equals(source)) {
            return new GoogleNewsItem(newsTable.title, newsTable.source, newsTable.link, "", newsTable.pubDate,
                    newsTable.description, newsTable.imgSrc);
        } else if (DAINIK_JAGRAN_SOURCE.equals(source) || LIVE_HINDUSTAN_SOURCE.equals(source)) {
            return new LowResImageNewsItem(newsTable.title, newsTable.source, newsTable.link, "", newsTable.pubDate,
                    newsTable.description, newsTable.imgSrc);
        }
        return new NewsItem(newsTable.title, newsTable.source, newsTable.link, "", newsTable.pubDate,
                newsTable.description, newsTable.imgSrc);
    }
}
