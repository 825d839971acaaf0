package news.core.lib.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.sytatra.newslib.database.NewsTable;

import java.util.ArrayList;
import java.util.List;

// The one DAO of in.sytatra.newslib.database.NewsItemsDatabase (built by NewsItemsDatabase_Impl.newsDao()),
// written as Room generates a DAO: every value goes in as a bound parameter.
public final class NewsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NewsTable> __insertionAdapterOfNewsTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByLink;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderItems;

  public NewsDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsTable = new EntityInsertionAdapter<NewsTable>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `news` (`_id`,`category`,`title`,`source`,`link`,`groupLink`,`date`,`fetchTime`,`description`,`image`,`is_prime`,`tag`,`isNotified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsTable value) {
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

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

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

  public void deleteByLink(String link) {
    __db.assertNotSuspendingTransaction();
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

  public List<String> getDistinctCategories() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT category FROM news", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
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
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
