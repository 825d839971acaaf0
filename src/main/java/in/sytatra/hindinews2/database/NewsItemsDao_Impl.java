/*
 * Implements the news DAO over a Room database with fixed SQL. Writes use adapters or shared
 * prepared statements created once in the constructor. Each write runs inside a transaction that
 * is ended in a finally block. Reads bind their arguments to a pooled RoomSQLiteQuery, map each
 * cursor row field by field onto NewsTable, then close the cursor and release the query. getNews
 * instead hands its query to the invalidation tracker so it reruns whenever the news table
 * changes.
 */
package in.sytatra.hindinews2.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class NewsItemsDao_Impl implements NewsItemsDao {
  /**
   * The one database through which every statement and transaction in this class runs.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNewsTable;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNewsTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderPosts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFeeds;

  public NewsItemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites a row whose _id already exists instead of failing. nullif(?, 0)
    // turns an _id of 0 into NULL so SQLite assigns a new key: _id 0 adds a fresh row, while _id
    // 42 replaces row 42.
    this.__insertionAdapterOfNewsTable = new EntityInsertionAdapter<NewsTable>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `news`(`_id`,`category`,`title`,`source`,`link`,`date`,`description`,`image`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsTable value) {
        // Placeholders are bound in column-list order, 1 to 8. String fields map null to SQL NULL,
        // while _id, category and pubDate are always bound as numbers.
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.category);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.source == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.source);
        }
        if (value.link == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.link);
        }
        stmt.bindLong(6, value.pubDate);
        if (value.description == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.description);
        }
        if (value.imgSrc == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.imgSrc);
        }
      }
    };
    // Writes every column, including _id, and matches on the _id bound as parameter 9. OR ABORT
    // cancels the statement on a constraint violation. An object whose _id has no row changes
    // nothing and adds 0 to the count.
    this.__updateAdapterOfNewsTable = new EntityDeletionOrUpdateAdapter<NewsTable>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `news` SET `_id` = ?,`category` = ?,`title` = ?,`source` = ?,`link` = ?,`date` = ?,`description` = ?,`image` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsTable value) {
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.category);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.source == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.source);
        }
        if (value.link == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.link);
        }
        stmt.bindLong(6, value.pubDate);
        if (value.description == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.description);
        }
        if (value.imgSrc == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.imgSrc);
        }
        // Parameter 9 is the WHERE key. Because the same _id also fills parameter 1, the update
        // never moves a row to a different key.
        stmt.bindLong(9, value._id);
      }
    };
    // Shared statements are compiled once and reused; each method acquires the cached statement
    // before use and releases it afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM news";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM news WHERE date < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFeeds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE treats source as a pattern: % and _ match any text, and ASCII letters compare
        // case-insensitively. For example, "abc%" deletes every row whose source starts with abc.
        final String _query = "DELETE FROM news WHERE source LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(NewsTable newsItem) {
    // setTransactionSuccessful is reached only if the insert returns, so an exception leaves the
    // transaction to roll back in endTransaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsTable.insert(newsItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateUsers(List<NewsTable> users) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element and sums the rows affected. All of them
      // share one transaction, so a failure on any element rolls back the whole batch; an empty
      // list returns 0.
      _total += __updateAdapterOfNewsTable.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back to the cache even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteOlderPosts(long olderThan) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderPosts.acquire();
    int _argIndex = 1;
    // olderThan is compared with the integer date column; rows whose date equals it exactly are
    // kept.
    _stmt.bindLong(_argIndex, olderThan);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderPosts.release(_stmt);
    }
  }

  @Override
  public void deleteFeeds(String source) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeeds.acquire();
    int _argIndex = 1;
    // A null source binds NULL, and LIKE against NULL is never true, so nothing is deleted.
    if (source == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, source);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFeeds.release(_stmt);
    }
  }

  @Override
  public LiveData<List<NewsTable>> getNews(int category) {
    final String _query = "SELECT * FROM news WHERE category = ? ORDER BY date DESC";
    // Takes a pooled query object sized for one argument; it must be released when no longer
    // needed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_query, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    // createLiveData reruns call() on a background executor while the LiveData has active
    // observers. It reruns after any write invalidates the news table and returns rows newest
    // first.
    return __db.getInvalidationTracker().createLiveData(new String[]{"news"}, new Callable<List<NewsTable>>() {
      @Override
      public List<NewsTable> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name once per run; a missing column throws instead of reading
          // the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          // Presized to the row count; no matches yield an empty list, never null.
          final List<NewsTable> _result = new ArrayList<NewsTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsTable _item;
            _item = new NewsTable();
            _item._id = _cursor.getInt(_cursorIndexOfId);
            _item.category = _cursor.getInt(_cursorIndexOfCategory);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.source = _cursor.getString(_cursorIndexOfSource);
            _item.link = _cursor.getString(_cursorIndexOfLink);
            _item.pubDate = _cursor.getLong(_cursorIndexOfPubDate);
            _item.description = _cursor.getString(_cursorIndexOfDescription);
            _item.imgSrc = _cursor.getString(_cursorIndexOfImgSrc);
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

  @Override
  public List<NewsTable> getNewsItem(String link) {
    // LIKE makes link a pattern: a link containing % or _ can match other links, and ASCII case is
    // ignored, so several rows may come back.
    final String _query = "SELECT * FROM news WHERE link LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_query, 1);
    int _argIndex = 1;
    if (link == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, link);
    }
    // Runs on the calling thread; finally closes the cursor before releasing the pooled query.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final List<NewsTable> _result = new ArrayList<NewsTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsTable _item;
        _item = new NewsTable();
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _item.category = _cursor.getInt(_cursorIndexOfCategory);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.source = _cursor.getString(_cursorIndexOfSource);
        _item.link = _cursor.getString(_cursorIndexOfLink);
        _item.pubDate = _cursor.getLong(_cursorIndexOfPubDate);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.imgSrc = _cursor.getString(_cursorIndexOfImgSrc);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NewsTableId getNewsItemId(int category, String link) {
    // LIMIT 1 returns at most one id even when several rows match. With no ORDER BY, which row is
    // returned is not fixed.
    final String _query = "SELECT _id FROM news WHERE link LIKE ? AND category = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_query, 2);
    int _argIndex = 1;
    if (link == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, link);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, category);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final NewsTableId _result;
      // When no row matches, the result is null, not an empty object, so callers must check it
      // before reading _id.
      if(_cursor.moveToFirst()) {
        _result = new NewsTableId();
        _result._id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NewsTable getTopmostNews(int category, String source) {
    // Picks the newest row for a category and a source pattern. It returns null when nothing
    // matches, including when source is null.
    final String _query = "SELECT * FROM news WHERE category = ? AND source LIKE ? ORDER BY date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_query, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    _argIndex = 2;
    if (source == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, source);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final NewsTable _result;
      if(_cursor.moveToFirst()) {
        _result = new NewsTable();
        _result._id = _cursor.getInt(_cursorIndexOfId);
        _result.category = _cursor.getInt(_cursorIndexOfCategory);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.source = _cursor.getString(_cursorIndexOfSource);
        _result.link = _cursor.getString(_cursorIndexOfLink);
        _result.pubDate = _cursor.getLong(_cursorIndexOfPubDate);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.imgSrc = _cursor.getString(_cursorIndexOfImgSrc);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
