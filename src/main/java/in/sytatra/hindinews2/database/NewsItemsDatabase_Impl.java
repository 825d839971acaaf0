package in.sytatra.hindinews2.database;

import android.database.Cursor;

import androidx.room.g;
import androidx.room.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NewsItemsDatabase_Impl extends NewsItemsDatabase {
  private volatile NewsItemsDao _newsItemsDao;

  @Override
  public androidx.j.a.c createOpenHelper(androidx.room.a_2 configuration) {
    final l callback = new l(configuration, new l.a_2(3) {
      @Override
      public void b(androidx.j.a.b db) {
        db.c("CREATE TABLE IF NOT EXISTS `news` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` INTEGER NOT NULL, `title` TEXT, `source` TEXT, `link` TEXT, `date` INTEGER NOT NULL, `description` TEXT, `image` TEXT)");
        db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b8a73b1161d659ac238db7226a3e926e\")");
      }

      @Override
      public void a(androidx.j.a.b db) {
        db.c("DROP TABLE IF EXISTS `news`");
      }

      @Override
      public void a() {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i);
          }
        }
      }

      @Override
      public void c(androidx.j.a.b db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(androidx.j.a.b db) {
        final HashMap<String, androidx.room.b.c.a_2> _columnsNews = new HashMap<String, androidx.room.b.c.a_2>(8);
        _columnsNews.put("_id", new androidx.room.b.c.a_2("_id", "INTEGER", true, 1));
        _columnsNews.put("category", new androidx.room.b.c.a_2("category", "INTEGER", true, 0));
        _columnsNews.put("title", new androidx.room.b.c.a_2("title", "TEXT", false, 0));
        _columnsNews.put("source", new androidx.room.b.c.a_2("source", "TEXT", false, 0));
        _columnsNews.put("link", new androidx.room.b.c.a_2("link", "TEXT", false, 0));
        _columnsNews.put("date", new androidx.room.b.c.a_2("date", "INTEGER", true, 0));
        _columnsNews.put("description", new androidx.room.b.c.a_2("description", "TEXT", false, 0));
        _columnsNews.put("image", new androidx.room.b.c.a_2("image", "TEXT", false, 0));
        final HashSet<androidx.room.b.c.b> _foreignKeysNews = new HashSet<androidx.room.b.c.b>(0);
        final HashSet<androidx.room.b.c.d> _indicesNews = new HashSet<androidx.room.b.c.d>(0);
        final androidx.room.b.c _infoNews = new androidx.room.b.c("news", _columnsNews, _foreignKeysNews, _indicesNews);
        final androidx.room.b.c _existingNews = androidx.room.b.c.a(db, "news");
        if (!_infoNews.equals(_existingNews)) {
          throw new IllegalStateException("Migration didn't properly handle news(in.sytatra.hindinews2.database.NewsTable).\n"
                  + " Expected:\n" + _infoNews + "\n"
                  + " Found:\n" + _existingNews);
        }
      }

      @Override
      public void e(androidx.j.a.b db) {
        List<String> _toDrop = new ArrayList<String>();
        final Cursor _cursor = db.b("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _toDrop.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _drop : _toDrop) {
          if (_drop.startsWith("room_fts_content_sync_")) {
            db.c("DROP TRIGGER IF EXISTS " + _drop);
          }
        }
      }
    }, "b8a73b1161d659ac238db7226a3e926e", "18365da55d078bbde0f268c6de3a235f");
    final androidx.j.a.c.b.a_2 _sqliteConfig = androidx.j.a.c.b.a(configuration.b);
    _sqliteConfig.b = configuration.c;
    _sqliteConfig.c = callback;
    final androidx.j.a.c.b _sqliteConfiguration = _sqliteConfig.a();
    final androidx.j.a.c _helper = configuration.a.a(_sqliteConfiguration);
    return _helper;
  }

  @Override
  public g createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g(this, _shadowTablesMap, _viewTables, "news");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.j.a.b _db = super.getOpenHelper().a();
    try {
      super.beginTransaction();
      _db.c("DELETE FROM `news`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.d()) {
        _db.c("VACUUM");
      }
    }
  }

  @Override
  public NewsItemsDao newsItemsDao() {
    if (_newsItemsDao != null) {
      return _newsItemsDao;
    } else {
      synchronized(this) {
        if(_newsItemsDao == null) {
          _newsItemsDao = new NewsItemsDao_Impl(this);
        }
        return _newsItemsDao;
      }
    }
  }
}
