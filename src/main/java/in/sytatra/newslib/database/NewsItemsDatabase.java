/*
 * Holds one process-wide Room database named "newslib.db" that exposes a NewsDao, along with the
 * chain of schema migrations that brings older files up to the current news table. getInstance
 * builds the database once under a class lock and registers all ten migrations. Room then runs
 * whichever steps lead from the stored version to the target. Several steps drop the news table
 * and recreate it empty, so stored items are lost across those versions, while the ALTER steps
 * keep rows and fill the new columns with defaults.
 */
package in.sytatra.newslib.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import news.core.lib.database.NewsDao;
import news.core.lib.prefs.PreferencesHelper;

import in.sytatra.hindinews2.App;

public abstract class NewsItemsDatabase extends RoomDatabase {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check in getInstance also
     * sees the fully built database.
     */
    public static volatile NewsItemsDatabase INSTANCE;
    public abstract NewsDao newsDao();
    /**
     * Replaces the old Headlines table with a fresh news table keyed by pkey; no rows are copied,
     * so version 1 data is discarded.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE Headlines");
            database.execSQL("CREATE TABLE IF NOT EXISTS `news` (`pkey` INTEGER NOT NULL, `_id` TEXT, `category` INTEGER NOT NULL, `title` TEXT, `source` TEXT, `link` TEXT, `date` TEXT, `description` TEXT, `image` TEXT, PRIMARY KEY(`pkey`))");
        }
    };

    /**
     * Drops the version 2 table instead of altering it, rekeys news on _id and turns date from
     * TEXT into a NOT NULL INTEGER; rows are not carried over.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE news");
            database.execSQL("CREATE TABLE IF NOT EXISTS `news` (`_id` INTEGER NOT NULL, `category` INTEGER NOT NULL, `title` TEXT, `source` TEXT, `link` TEXT, `date` INTEGER NOT NULL, `description` TEXT, `image` TEXT, PRIMARY KEY(`_id`))");
        }
    };

    /**
     * Goes from version 1 straight to the version 3 schema; Room's path search takes the step that
     * reaches furthest without passing the target, so from version 1 this single step is used
     * instead of 1→2 followed by 2→3.
     */
    public static final Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE Headlines");
            database.execSQL("CREATE TABLE IF NOT EXISTS `news` (`_id` INTEGER NOT NULL, `category` INTEGER NOT NULL, `title` TEXT, `source` TEXT, `link` TEXT, `date` INTEGER NOT NULL, `description` TEXT, `image` TEXT, PRIMARY KEY(`_id`))");
        }
    };

    /**
     * Drops the table again and replaces the single integer category with one cat_ column per
     * section, each NOT NULL DEFAULT 0, so inserts that leave out a flag store 0.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE news");
            database.execSQL("CREATE TABLE IF NOT EXISTS `news` (" +
                    "`_id` INTEGER NOT NULL, " +
                    "`title` TEXT, " +
                    "`source` TEXT, " +
                    "`link` TEXT, " +
                    "`date` INTEGER NOT NULL, " +
                    "`description` TEXT, " +
                    "`image` TEXT, " +
                    "`cat_main` INTEGER NOT NULL DEFAULT 0, " +
                    "`cat_country` INTEGER NOT NULL DEFAULT 0, " +
                    "`cat_world` INTEGER NOT NULL DEFAULT 0, " +
                    "`cat_business` INTEGER NOT NULL DEFAULT 0, " +
                    "`cat_entertainment` INTEGER NOT NULL DEFAULT 0, " +
                    "`cat_sports` INTEGER NOT NULL DEFAULT 0, " +
                    "`cat_health` INTEGER NOT NULL DEFAULT 0, " +
                    "`cat_tech` INTEGER NOT NULL DEFAULT 0, " +
                    "`cat_auto` INTEGER NOT NULL DEFAULT 0, " +
                    "`cat_religion` INTEGER NOT NULL DEFAULT 0, " +
                    "`cat_astrology` INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY(`_id`))");
        }
    };

    /**
     * SQLite allows ADD COLUMN with NOT NULL only when a non-null default is given, so DEFAULT 0
     * is what lets existing rows stay here and in the three ALTER steps that follow.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE news ADD COLUMN cat_editorial INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE news ADD COLUMN cat_life_style INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE news ADD COLUMN is_google INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE news ADD COLUMN is_notified INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Rebuilds news with category back as a single TEXT column, dropping all cat_ flags along with
     * every stored row.
     */
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE news");
            database.execSQL("CREATE TABLE IF NOT EXISTS `news` (" +
                    "`_id` INTEGER NOT NULL, " +
                    "`title` TEXT, " +
                    "`category` TEXT, " +
                    "`source` TEXT, " +
                    "`link` TEXT, " +
                    "`date` INTEGER NOT NULL, " +
                    "`description` TEXT, " +
                    "`image` TEXT, " +
                    "PRIMARY KEY(`_id`))");
            // Besides the schema change, this sets the long stored under key 1 to 0 through a new
            // PreferencesHelper on the application context, so this step reaches outside the
            // database file and is not rolled back with the migration's SQL transaction.
            PreferencesHelper sharedPreferencesHelper = new PreferencesHelper(App.instance.getAppContext());
            synchronized (sharedPreferencesHelper) {
                sharedPreferencesHelper.setLong(1, 0L);
            }
        }
    };

    /**
     * Adds five columns to the version 9 table. Together with the eight created by MIGRATION_8_9
     * they give the 13 column names, types and not-null flags that
     * NewsItemsDatabase_Impl.onValidateSchema expects, e.g. fetchTime and isNotified as NOT NULL
     * INTEGER, groupLink and tag as nullable TEXT.
     */
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE news ADD COLUMN is_prime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE news ADD COLUMN groupLink TEXT");
            database.execSQL("ALTER TABLE news ADD COLUMN tag TEXT");
            database.execSQL("ALTER TABLE news ADD COLUMN fetchTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE news ADD COLUMN isNotified INTEGER NOT NULL DEFAULT 0");
        }
    };
    /**
     * Double-checked locking: once the database is built, the unlocked check skips the lock, and
     * the second check inside the lock stops two threads that both saw null from building two
     * databases. Only the first caller's context is used.
     */
    public static NewsItemsDatabase getInstance(final Context context) {
        if(INSTANCE == null) {
            synchronized (NewsItemsDatabase.class) {
                if(INSTANCE == null) {
                    RoomDatabase.Builder<NewsItemsDatabase> builder = Room.databaseBuilder(context, NewsItemsDatabase.class, "newslib.db");
                    // No destructive fallback is set on this builder, so opening a file whose
                    // stored version has no chain of these steps up to the target makes Room throw
                    // instead of wiping it.
                    builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_1_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10);
                    INSTANCE = builder.build();
                }
            }
        }
        return INSTANCE;
    }
}
