/*
 * Reads and writes the news table through Room's runtime classes. Every write asserts there is no
 * suspending transaction, then binds its values. It then runs inside beginTransaction,
 * setTransactionSuccessful and endTransaction, so a throw rolls the work back, and returns any
 * shared statement in finally. One-shot reads close their cursor and release their query in
 * finally. LiveData reads hand their query to the invalidation tracker, which runs it again on
 * Room's executor whenever news changes. Those queries are released only when their callable is
 * finalized.
 */
package news.core.lib.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.sytatra.newslib.database.NewsTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// The one DAO of in.sytatra.newslib.database.NewsItemsDatabase (built by NewsItemsDatabase_Impl.newsDao()),
// written as Room generates a DAO: every value goes in as a bound parameter.
public final class NewsDao {
  private final RoomDatabase __db;

  /**
   * Built once. insert() reuses its compiled statement for every row of the list.
   */
  private final EntityInsertionAdapter<NewsTable> __insertionAdapterOfNewsTable;

  /**
   * SharedSQLiteStatement hands out one compiled statement through acquire(), and callers must
   * release() it after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByLink;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderItems;

  public NewsDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsTable = new EntityInsertionAdapter<NewsTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL so that the key is generated. OR ABORT makes a
        // conflicting row throw, and insert() then rolls back the whole list.
        return "INSERT OR ABORT INTO `news` (`_id`,`category`,`title`,`source`,`link`,`groupLink`,`date`,`fetchTime`,`description`,`image`,`is_prime`,`tag`,`isNotified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsTable value) {
        // Indices follow the column order of createQuery. Booleans go in as 1 or 0, and nullable
        // strings go through bindString.
        stmt.bindLong(1, value._id);
        bindString(stmt, 2, value.category);
        bindString(stmt, 3, value.title);
        bindString(stmt, 4, value.source);
        bindString(stmt, 5, value.link);
        bindString(stmt, 6, value.groupLink);
        stmt.bindLong(7, value.date);
        stmt.bindLong(8, value.fetchTime);
        bindString(stmt, 9, value.description);
        bindString(stmt, 10, value.image);
        stmt.bindLong(11, value.isPrime ? 1 : 0);
        bindString(stmt, 12, value.tag);
        stmt.bindLong(13, value.isNotified ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeleteByLink = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM news WHERE link = ?";
      }
    };
    this.__preparedStmtOfDeleteOlderItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM news WHERE category = ? AND date < ?";
      }
    };
  }

  /**
   * A null value is bound as SQL NULL instead of passing null to the statement's bindString.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * One transaction covers the list: if any row fails, none of the rows stay. An empty list
   * commits without writing anything.
   */
  public void insert(List<NewsTable> newsItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsTable.insert(newsItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row with that link, in every category. A null link binds NULL, and link = NULL
   * is never true, so nothing is deleted.
   */
  public void deleteByLink(String link) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLink.acquire();
    bindString(_stmt, 1, link);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByLink.release(_stmt);
    }
  }

  /**
   * The comparison is strict. For example, olderThan 1000 keeps a row dated 1000 and deletes one
   * dated 999, but only in the given category.
   */
  public void deleteOlderItems(String category, long olderThan) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderItems.acquire();
    bindString(_stmt, 1, category);
    _stmt.bindLong(2, olderThan);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderItems.release(_stmt);
    }
  }

  /**
   * The result can hold a single null when some rows have no category. The order is whatever
   * SQLite returns.
   */
  public List<String> getDistinctCategories() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT category FROM news", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // The cursor's row count sizes the list up front.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The sources of the stored news, for NewsSourcesFragment's switches
  public List<String> getDistinctSources() {
    // Unlike getDistinctCategories, the SQL filters out nulls, so getString never reads a NULL
    // here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT source FROM news WHERE source IS NOT NULL ORDER BY source", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // 0 while the table is empty
  public long getLatestFetchTime() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(fetchTime) FROM news", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // MAX returns one row even on an empty table, with a NULL value in that case.
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The news screens' reads: LiveData that Room's invalidation tracker refreshes when `news` changes.

  public LiveData<List<NewsTable>> getAllNews() {
    // Newest date first. LiveNewsViewModel relies on this order when it groups the rows by
    // category.
    return newsLiveData(RoomSQLiteQuery.acquire("SELECT * FROM news ORDER BY date DESC", 0));
  }

  public LiveData<List<NewsTable>> getNewsByCategory(String category) {
    // A null category binds NULL and matches no row. getNewsByTag behaves the same for a null tag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM news WHERE category = ? ORDER BY date DESC", 1);
    bindArg(_statement, 1, category);
    return newsLiveData(_statement);
  }

  public LiveData<List<NewsTable>> getNewsByTag(String tag) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM news WHERE tag = ? ORDER BY date DESC", 1);
    bindArg(_statement, 1, tag);
    return newsLiveData(_statement);
  }

  // News whose title or tag holds the query
  public LiveData<List<NewsTable>> search(String query) {
    // The same query fills both placeholders. For example, query "पटना" gives the pattern
    // '%पटना%', which matches it anywhere in the title or the tag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM news WHERE title LIKE '%' || ? || '%' OR tag LIKE '%' || ? || '%' ORDER BY date DESC", 2);
    bindArg(_statement, 1, query);
    bindArg(_statement, 2, query);
    return newsLiveData(_statement);
  }

  public LiveData<List<String>> getDistinctTags() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM news WHERE tag IS NOT NULL", 0);
    // The statement stays bound for the LiveData's whole life, because each change to news runs it
    // again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"news"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when this callable is garbage-collected, since every refresh
      // still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The same null handling as bindString, for RoomSQLiteQuery arguments.
   */
  private static void bindArg(RoomSQLiteQuery statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  private LiveData<List<NewsTable>> newsLiveData(final RoomSQLiteQuery _statement) {
    // false means each refresh runs as a plain query, not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"news"}, false, new Callable<List<NewsTable>>() {
      @Override
      public List<NewsTable> call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final List<NewsTable> _result = new ArrayList<NewsTable>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NewsTable _item = new NewsTable();
            // Columns are looked up by name, so the column order of SELECT * does not matter. A
            // missing column throws IllegalArgumentException.
            _item._id = _cursor.getInt(_cursor.getColumnIndexOrThrow("_id"));
            _item.category = _cursor.getString(_cursor.getColumnIndexOrThrow("category"));
            _item.title = _cursor.getString(_cursor.getColumnIndexOrThrow("title"));
            _item.source = _cursor.getString(_cursor.getColumnIndexOrThrow("source"));
            _item.link = _cursor.getString(_cursor.getColumnIndexOrThrow("link"));
            _item.groupLink = _cursor.getString(_cursor.getColumnIndexOrThrow("groupLink"));
            _item.date = _cursor.getLong(_cursor.getColumnIndexOrThrow("date"));
            _item.fetchTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("fetchTime"));
            _item.description = _cursor.getString(_cursor.getColumnIndexOrThrow("description"));
            _item.image = _cursor.getString(_cursor.getColumnIndexOrThrow("image"));
            // bind() writes 1 or 0 here, and any non-zero value reads back as true.
            _item.isPrime = _cursor.getInt(_cursor.getColumnIndexOrThrow("is_prime")) != 0;
            _item.tag = _cursor.getString(_cursor.getColumnIndexOrThrow("tag"));
            _item.isNotified = _cursor.getInt(_cursor.getColumnIndexOrThrow("isNotified")) != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
