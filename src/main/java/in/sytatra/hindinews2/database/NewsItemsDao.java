/*
 * Declares the news table operations: a live category query, lookups by link, category and source,
 * insert, bulk update and three kinds of delete. In the implementation, only getNews is
 * observable; the others run on the calling thread.
 */
package in.sytatra.hindinews2.database;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface NewsItemsDao {

    LiveData<List<NewsTable>> getNews(int category);

    List<NewsTable> getNewsItem(String link);

    NewsTableId getNewsItemId(int category, String link);

    NewsTable getTopmostNews(int category, String source);

    void insert(NewsTable newsItem);

    int updateUsers(List<NewsTable> users);

    void deleteAll();

    void deleteOlderPosts(long olderThan);

    void deleteFeeds(String source);
}
