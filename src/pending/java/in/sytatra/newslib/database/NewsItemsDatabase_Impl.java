package in.sytatra.newslib.database;

import android.content.Context;
import android.database.Cursor;

import news.core.lib.database.NewsDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import z.w.b0_2;
import z.w.c0_2;
import z.w.g;
import z.w.l0.e;
import z.w.l0.f;
import z.w.q;
import z.y.a.c;

public final class NewsItemsDatabase_Impl extends NewsItemsDatabase {
  public volatile NewsDao newsDaoInstance;

  @Override
  public c f(g configuration) {
    // 10 must equal the highest target version among the migrations.
    final b0_2 _openCallback = new b0_2(configuration, new b0_2.a(10) {
      // A fixed row id with INSERT OR REPLACE keeps a single hash row. The hash must equal the one
      // passed after this callback.
      @Override
      public void a(z.y.a.b _db) {
        ((z.y.a.f.c) _db).f.execSQL("CREATE TABLE IF NOT EXISTS `news` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT, `title` TEXT, `source` TEXT, `link` TEXT, `groupLink` TEXT, `date` INTEGER NOT NULL, `fetchTime` INTEGER NOT NULL, `description` TEXT, `image` TEXT, `is_prime` INTEGER NOT NULL, `tag` TEXT, `isNotified` INTEGER NOT NULL)");
        ((z.y.a.f.c) _db).f.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((z.y.a.f.c) _db).f.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef48aa76b94883f59e040d28c95f2b74')");
      }

      @Override
      public void b(z.y.a.b _db) {
        ((z.y.a.f.c) _db).f.execSQL("DROP TABLE IF EXISTS `news`");
        // Any null entry in h throws NullPointerException.
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            if (h.get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void c(z.y.a.b _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            if (h.get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void d(z.y.a.b _db) {
        // Assigned before i(_db) and the callbacks run.
        a_3 = _db;
        i(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(z.y.a.b _db) {
      }

      @Override
      public void f(z.y.a.b _db) {
        // Trigger names are collected and the cursor closed before any DROP runs. Only names
        // starting with room_fts_content_sync_ are dropped.
        final ArrayList<String> _dropSql = new ArrayList<String>();
        final Cursor _cursor = ((z.y.a.f.c) _db).c(new z.y.a.a("SELECT name FROM sqlite_master WHERE type = 'trigger'"));
        try {
          while (_cursor.moveToNext()) {
            _dropSql.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _drop : _dropSql) {
          if (_drop.startsWith("room_fts_content_sync_")) {
            ((z.y.a.f.c) _db).f.execSQL(a0.a.a.a.a.g("DROP TRIGGER IF EXISTS ", _drop));
          }
        }
      }

      @Override
      public c0_2 g(z.y.a.b _db) {
        // 13 entries, one per column created in a() above.
        final HashMap<String, z.w.l0.b> _columnsNews = new HashMap<String, z.w.l0.b>(13);
        _columnsNews.put("_id", new z.w.l0.b("_id", "INTEGER", true, 1, null, 1));
        _columnsNews.put("category", new z.w.l0.b("category", "TEXT", false, 0, null, 1));
        _columnsNews.put("title", new z.w.l0.b("title", "TEXT", false, 0, null, 1));
        _columnsNews.put("source", new z.w.l0.b("source", "TEXT", false, 0, null, 1));
        _columnsNews.put("link", new z.w.l0.b("link", "TEXT", false, 0, null, 1));
        _columnsNews.put("groupLink", new z.w.l0.b("groupLink", "TEXT", false, 0, null, 1));
        _columnsNews.put("date", new z.w.l0.b("date", "INTEGER", true, 0, null, 1));
        _columnsNews.put("fetchTime", new z.w.l0.b("fetchTime", "INTEGER", true, 0, null, 1));
        _columnsNews.put("description", new z.w.l0.b("description", "TEXT", false, 0, null, 1));
        _columnsNews.put("image", new z.w.l0.b("image", "TEXT", false, 0, null, 1));
        _columnsNews.put("is_prime", new z.w.l0.b("is_prime", "INTEGER", true, 0, null, 1));
        _columnsNews.put("tag", new z.w.l0.b("tag", "TEXT", false, 0, null, 1));
        _columnsNews.put("isNotified", new z.w.l0.b("isNotified", "INTEGER", true, 0, null, 1));
        final HashSet<z.w.l0.c> _foreignKeysNews = new HashSet<z.w.l0.c>(0);
        final HashSet<e> _indicesNews = new HashSet<e>(0);
        final f _infoNews = new f("news", _columnsNews, _foreignKeysNews, _indicesNews);
        final f _existingNews = f.a(_db, "news");
        // Any difference between the expected description and the table read from the database
        // fails validation, with both shown in the message.
        if (!_infoNews.equals(_existingNews)) {
          return new c0_2(false, "news(in.sytatra.newslib.database.NewsTable).\n"
                  + " Expected:\n" + _infoNews + "\n"
                  + " Found:\n" + _existingNews);
        }
        return new c0_2(true, null);
      }
    }, "ef48aa76b94883f59e040d28c95f2b74", "c6f94906c72cbd4038597965ac0d8777");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context throws before the helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final c.b _sqliteConfig = new c.b(_context, _name, _openCallback);
    final c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public q e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // "news" is the only table tracked.
    return new q(this, _shadowTablesMap, _viewTables, "news");
  }

  @Override
  public NewsDao newsDao() {
    // The volatile field lets this unlocked read skip the lock once the DAO exists.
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
