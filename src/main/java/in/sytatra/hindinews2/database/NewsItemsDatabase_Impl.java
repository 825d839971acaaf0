/*
 * Implements the Room database for stored news. createOpenHelper builds a RoomOpenHelper delegate
 * that creates, checks and opens the news table, and passes it to the configured SQLite helper
 * factory. On open, the delegate keeps the handle and starts the invalidation tracker, which
 * watches the news table. clearAllTables empties that table and compacts the file, and
 * newsItemsDao lazily builds one shared DAO for this database.
 */
package in.sytatra.hindinews2.database;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NewsItemsDatabase_Impl extends NewsItemsDatabase {
  /**
   * Created lazily by newsItemsDao; it is volatile so that the unlocked first read there sees a
   * fully built DAO.
   */
  private volatile NewsItemsDao _newsItemsDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3. The first hash after the delegate must equal the one inserted into
    // room_master_table below, because RoomOpenHelper compares the two when it opens an existing
    // file.
    final RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. The three NOT NULL
        // columns match the primitive fields of NewsTable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `news` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` INTEGER NOT NULL, `title` TEXT, `source` TEXT, `link` TEXT, `date` INTEGER NOT NULL, `description` TEXT, `image` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b8a73b1161d659ac238db7226a3e926e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the news table is dropped; room_master_table stays.
        db.execSQL("DROP TABLE IF EXISTS `news`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The handle and the invalidation tracker are set up before the registered callbacks run,
        // so those callbacks get a database that is ready to use.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase db) {
        // Expected schema. In each Column the boolean means NOT NULL and the last number is the
        // primary-key position, so only _id has 1.
        final HashMap<String, TableInfo.Column> _columnsNews = new HashMap<String, TableInfo.Column>(8);
        _columnsNews.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsNews.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsNews.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsNews.put("source", new TableInfo.Column("source", "TEXT", false, 0));
        _columnsNews.put("link", new TableInfo.Column("link", "TEXT", false, 0));
        _columnsNews.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsNews.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsNews.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNews = new TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews);
        final TableInfo _existingNews = TableInfo.read(db, "news");
        // Any difference, such as a migration that leaves date nullable, stops the open and puts
        // both schemas in the message.
        if (!_infoNews.equals(_existingNews)) {
          throw new IllegalStateException("Migration didn't properly handle news(in.sytatra.hindinews2.database.NewsTable).\n"
                  + " Expected:\n" + _infoNews + "\n"
                  + " Found:\n" + _existingNews);
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        List<String> _toDrop = new ArrayList<String>();
        // Trigger names are collected and the cursor is closed before any DROP runs, so the schema
        // is not changed while the query is still being read.
        final Cursor _cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _toDrop.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _drop : _toDrop) {
          if (_drop.startsWith("room_fts_content_sync_")) {
            db.execSQL("DROP TRIGGER IF EXISTS " + _drop);
          }
        }
      }
    }, "b8a73b1161d659ac238db7226a3e926e", "18365da55d078bbde0f268c6de3a235f");
    // The helper takes its name and context from Room's configuration, and the supplied factory
    // decides the concrete helper.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(callback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfiguration = _sqliteConfig.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfiguration);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so changes are tracked for the news table alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `news`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when the delete fails. The checkpoint then flushes the WAL.
      // VACUUM is skipped while an outer transaction is open, because SQLite refuses VACUUM inside
      // one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NewsItemsDao newsItemsDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
    // check stops two threads from building separate instances.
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
