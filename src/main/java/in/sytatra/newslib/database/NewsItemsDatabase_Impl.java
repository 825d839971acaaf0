/*
 * Implements the Room database behind NewsItemsDatabase. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, migrates, validates and opens the version 10 schema, and hands it to the
 * configured SQLite helper factory. For a new file RoomOpenHelper calls createAllTables and
 * onCreate. Otherwise it calls onPreMigrate, then the registered migrations, then
 * onValidateSchema, with onOpen last. The invalidation tracker watches only news, clearAllTables
 * empties it, and newsDao lazily creates one shared NewsDao.
 */
package in.sytatra.newslib.database;

import android.content.Context;
import android.database.Cursor;

import news.core.lib.database.NewsDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class NewsItemsDatabase_Impl extends NewsItemsDatabase {
  public volatile NewsDao newsDaoInstance;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 10 is the schema this class creates and validates; the two strings passed after the
    // delegate are identity hashes that RoomOpenHelper compares with the hash stored in
    // room_master_table, refusing to open the file on a mismatch.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _id is an AUTOINCREMENT key, so rows inserted without an id get one assigned by SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT, `title` TEXT, `source` TEXT, `link` TEXT, `groupLink` TEXT, `date` INTEGER NOT NULL, `fetchTime` INTEGER NOT NULL, `description` TEXT, `image` TEXT, `is_prime` INTEGER NOT NULL, `tag` TEXT, `isNotified` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps room_master_table at a single row holding the
        // current identity hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef48aa76b94883f59e040d28c95f2b74')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops news, then tells each registered callback through onDestructiveMigration that the
        // data was discarded.
        _db.execSQL("DROP TABLE IF EXISTS `news`");
        // Any null entry in mCallbacks throws NullPointerException.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before internalInitInvalidationTracker(_db) and the callbacks run.
        mDatabase = _db;
        // Sets up the invalidation tracker on this connection so writes to news are reported to
        // observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        final ArrayList<String> _dropSql = new ArrayList<String>();
        // Trigger names are read into a list first and dropped only after the cursor is closed, so
        // no DROP runs while sqlite_master is still being iterated.
        final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _dropSql.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _drop : _dropSql) {
          // Only triggers with the room_fts_content_sync_ prefix are dropped; any other trigger is
          // left in place.
          if (_drop.startsWith("room_fts_content_sync_")) {
            _db.execSQL("DROP TRIGGER IF EXISTS " + _drop);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // 13 entries, one per column created in createAllTables() above.
        final HashMap<String, TableInfo.Column> _columnsNews = new HashMap<String, TableInfo.Column>(13);
        // Arguments are name, SQL type, not-null, primary key position (1 for _id, 0 for columns
        // outside the key), default value and origin; e.g. date below is INTEGER, not-null and not
        // part of the key.
        _columnsNews.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsNews.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsNews.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsNews.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
        _columnsNews.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        _columnsNews.put("groupLink", new TableInfo.Column("groupLink", "TEXT", false, 0, null, 1));
        _columnsNews.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsNews.put("fetchTime", new TableInfo.Column("fetchTime", "INTEGER", true, 0, null, 1));
        _columnsNews.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsNews.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsNews.put("is_prime", new TableInfo.Column("is_prime", "INTEGER", true, 0, null, 1));
        _columnsNews.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsNews.put("isNotified", new TableInfo.Column("isNotified", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNews = new TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews);
        // Reads the table as it exists in the file; the comparison covers columns, foreign keys
        // and indices, so a nullable date column or a stray index makes the result false.
        final TableInfo _existingNews = TableInfo.read(_db, "news");
        if (!_infoNews.equals(_existingNews)) {
          // A false result makes RoomOpenHelper throw IllegalStateException with this
          // expected/found text, so a migration that leaves a different news table stops the
          // database from opening.
          return new RoomOpenHelper.ValidationResult(false, "news(in.sytatra.newslib.database.NewsTable).\n"
                  + " Expected:\n" + _infoNews + "\n"
                  + " Found:\n" + _existingNews);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ef48aa76b94883f59e040d28c95f2b74", "c6f94906c72cbd4038597965ac0d8777");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so only changes to news are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction; endTransaction in the finally block rolls it back if
      // DELETE throws before setTransactionSuccessful.
      _db.execSQL("DELETE FROM `news`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file, and VACUUM then shrinks it;
      // VACUUM is skipped while an outer transaction is open, because SQLite refuses to vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NewsDao newsDao() {
    // Fast path reads the volatile field without locking; the second null check under the lock on
    // this ensures only one NewsDao is ever built.
    if (newsDaoInstance != null) {
      return newsDaoInstance;
    } else {
      synchronized(this) {
        if(newsDaoInstance == null) {
          newsDaoInstance = new NewsDao(this);
        }
        return newsDaoInstance;
      }
    }
  }
}
