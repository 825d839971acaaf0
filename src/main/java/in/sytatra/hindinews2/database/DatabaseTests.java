/*
 * Exercises the news DAO on a background thread. It clears the news table and inserts two rows
 * that share the link "link1" but differ in category. It then reads back every row matching that
 * link, overwrites their text fields and writes them back in one update call. Progress goes to the
 * debug log only; nothing is returned or asserted.
 */
package in.sytatra.hindinews2.database;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class DatabaseTests {

    private Context context;

    public DatabaseTests(Context context) {
        this.context = context;
    }

    public void test() {

        // The DAO calls below run synchronously against the database, so they are kept off the
        // calling thread. The thread is started and never joined, so test() returns before any of
        // this work is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NewsItemsDatabase db = NewsItemsDatabase.getDatabase(context);
                NewsItemsDao dao = db.newsItemsDao();

                Log.d("hindinews2", "DatabaseTests.run: deleting all rows");
                dao.deleteAll();

                Log.d("hindinews2", "DatabaseTests.run: inserting dummy data");
                NewsTable newsItem = new NewsTable();
                newsItem.imgSrc = "img src";
                newsItem.title = "dummy news";
                newsItem.description = "dummy description";
                newsItem.link = "link1";
                newsItem.category = 0;
                dao.insert(newsItem);

                newsItem = new NewsTable();
                newsItem.imgSrc = "img src";
                newsItem.title = "dummy news";
                newsItem.description = "dummy description";
                newsItem.link = "link1";
                newsItem.category = 2;
                dao.insert(newsItem);

                Log.d("hindinews2", "DatabaseTests.run: update news item");
                // updatedNewsItem is used only for its link. Its other fields are never saved; the
                // loop copies the same literals onto the rows fetched from the database instead.
                NewsTable updatedNewsItem = new NewsTable();
                updatedNewsItem.imgSrc = "updated img src";
                updatedNewsItem.title = "updated dummy news";
                updatedNewsItem.description = "updated dummy description";
                updatedNewsItem.link = "link1";

                // getNewsItem matches with LIKE and ignores category, so both inserted rows
                // (categories 0 and 2) come back and both are updated.
                List<NewsTable> sameLinkItems = dao.getNewsItem(updatedNewsItem.link);
                for(NewsTable item : sameLinkItems) {
                    Log.d("hindinews2", "DatabaseTests.run: news items with same url in database: " + item);
                    item.imgSrc = "updated img src";
                    item.title = "updated dummy news";
                    item.description = "updated dummy description";
                }
                // The update matches rows by the _id read back from the database, so only rows
                // that already exist are changed.
                dao.updateUsers(sameLinkItems);
            }
        }).start();
    }

}
