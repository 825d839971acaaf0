/*
 * Checks which row ItemViewModel puts first in section 0's list, driven by the start count, the
 * day count and the shared and refused timestamps it reads from the default SharedPreferences. One
 * news row is stored first, so the list is never empty and its first element is either that
 * NewsItem or a GetRatingsItem or GetAppShareItem placed above it. Each case writes the
 * preferences, builds a fresh model through ItemViewModelFactory and waits for its LiveData to
 * emit.
 */
package in.sytatra.hindinews2.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import in.sytatra.hindinews2.recyclerview.item.GetAppShareItem;
import in.sytatra.hindinews2.recyclerview.item.GetRatingsItem;
import in.sytatra.hindinews2.recyclerview.item.Item;
import in.sytatra.hindinews2.recyclerview.item.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** ItemViewModel's choice of the row at the top of section 0: share, rating or none. */
@RunWith(RobolectricTestRunner.class)
public class ItemViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void shareOrRatingRowChoice() throws Exception {
        NewsTable news = new NewsTable();
        news.category = 0;
        news.title = "समाचार";
        news.link = "https://news.example/2";
        news.pubDate = System.currentTimeMillis();
        // The insert runs on its own thread and join waits for it, so the row exists before any
        // model queries section 0.
        Thread insert = new Thread(() -> NewsItemsDatabase.getDatabase(app).newsItemsDao().insert(news));
        insert.start();
        insert.join();

        // Neither shared nor refused, below the start conditions (each model counts one start): no row.
        assertEquals(NewsItem.class, topRow(8, 0, 0));
        // Refused: asked again after 7 days, the rating nudge meanwhile.
        assertEquals(GetRatingsItem.class, topRow(9, 0, daysAgo(6)));
        // Seven days since the refusal brings the share row back; by the time the model reads the
        // clock a few more milliseconds have passed.
        assertEquals(GetAppShareItem.class, topRow(9, 0, daysAgo(7)));
        // Shared (after any refusal): asked again after 14 days.
        assertEquals(GetRatingsItem.class, topRow(9, daysAgo(13), daysAgo(20)));
        // A share 14 days ago with no refusal (0) also brings the share row back.
        assertEquals(GetAppShareItem.class, topRow(9, daysAgo(14), 0));
    }

    private Class<?> topRow(int starts, long shared, long refused) throws InterruptedException {
        // commit writes synchronously, so the model created next reads these values; dstnctdyscnt
        // is 3 in every case, so only the start count and the two timestamps vary.
        prefs.edit().putInt("ppstrtcnt", starts).putInt("dstnctdyscnt", 3)
                .putLong("ppshrddt", shared).putLong("ppshrrfsdddt", refused).commit();
        // A new model per call, so each case reads the preferences just written rather than an
        // earlier list.
        LiveData<List<Item>> data = new ItemViewModelFactory(app, 0).create(ItemViewModel.class).getData();
        AtomicReference<List<Item>> rows = new AtomicReference<>();
        Observer<List<Item>> observer = rows::set;
        data.observeForever(observer);
        // Polls up to 400 times at 25 ms, about 10 seconds, idling the main looper so the
        // LiveData's value reaches the observer; if nothing arrives, rows.get() stays null and the
        // test fails on it.
        for (int i = 0; i < 400 && rows.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        data.removeObserver(observer);
        return rows.get().get(0).getClass();
    }

    private static long daysAgo(int days) {
        // A timestamp that many days before now; for example 7 gives now minus 604,800,000 ms.
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
    }
}
