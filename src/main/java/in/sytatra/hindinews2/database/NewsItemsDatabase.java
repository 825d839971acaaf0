/*
 * Declares the Room database holding the news table and hands out one shared instance per process.
 * getDatabase builds it lazily under a lock and registers migrations that take schema versions 1
 * and 2 to 3. Each migration drops the existing table, so stored rows are not carried over.
 * createNewsTable holds the current table definition, whose columns match those the DAO reads and
 * writes.
 */
package in.sytatra.hindinews2.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class NewsItemsDatabase extends RoomDatabase {
    public abstract NewsItemsDao newsItemsDao();
    private static volatile NewsItemsDatabase INSTANCE;

    public static NewsItemsDatabase getDatabase(final Context context) {
        // The volatile field lets this unlocked check see only a fully built instance. The second
        // check inside the lock stops two threads from each building one. The context passed on
        // later calls is ignored.
        if (INSTANCE == null) {
            synchronized (NewsItemsDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, NewsItemsDatabase.class,
                            "database.db")
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_1_3)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // migrations drop the old table and recreate the news table

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE Headlines");
            database.execSQL("CREATE TABLE IF NOT EXISTS `news` (`pkey` INTEGER NOT NULL, `_id` TEXT, `category` INTEGER NOT NULL, `title` TEXT, `source` TEXT, `link` TEXT, `date` TEXT, `description` TEXT, `image` TEXT, PRIMARY KEY(`pkey`))");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE news");
            createNewsTable(database);
        }
    };

    /**
     * Room picks the migration path with the largest steps, so a version-1 database takes this
     * direct route rather than 1→2 followed by 2→3.
     */
    static final Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE Headlines");
            createNewsTable(database);
        }
    };

    private static void createNewsTable(SupportSQLiteDatabase database) {
        // _id is an INTEGER PRIMARY KEY, so SQLite assigns it when NULL is inserted, which the
        // DAO's nullif insert depends on. date is a non-null INTEGER here, unlike the TEXT date of
        // the version-2 table.
        database.execSQL("CREATE TABLE IF NOT EXISTS `news` (`_id` INTEGER NOT NULL, `category` INTEGER NOT NULL, `title` TEXT, `source` TEXT, `link` TEXT, `date` INTEGER NOT NULL, `description` TEXT, `image` TEXT, PRIMARY KEY(`_id`))");
    }
}
