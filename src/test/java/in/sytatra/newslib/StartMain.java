package in.sytatra.newslib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Data;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import in.sytatra.hindinews2.StartApp;
import in.sytatra.newslib.sync_rss_feed.FirestoreWorker;

/**
 * The other version's start under Robolectric, its host here (not one of the tests): the Firestore
 * stand-ins read the sample, FirestoreWorker runs once as WorkManager would run it, then MainActivity
 * starts from an explicit intent; prints what the screen shows and writes a PNG of the window.
 * Run: mvn -q test -Dtest=StartMain
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    public void start() throws Exception {
        System.setProperty("firebase.stub.dir", new File("stubs/firestore-sample").getAbsolutePath());
        Context context = RuntimeEnvironment.getApplication();
        // A full update, the input App.scheduleFirestoreSync gives the worker when one is due
        TestListenableWorkerBuilder.from(context, FirestoreWorker.class)
                .setInputData(new Data.Builder().putInt("feedpdttyp", 1).build()).build().startWork().get();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigationView);
        Menu menu = navigation.getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            boolean selected = menu.getItem(i).getItemId() == navigation.getSelectedItemId();
            items.append(selected ? " [" : " ").append(menu.getItem(i).getTitle()).append(selected ? "]" : "");
        }
        System.out.println("Bottom navigation:" + items);
        printRows(activity.findViewById(R.id.nav_host_fragment));

        StartApp.saveScreen(activity, "target/main-screen2.png");
        controller.destroy(); // its observers of static LiveData would outlive this run
    }

    /** The rows of the lists on screen (a ViewPager2's own list holds pages, not rows). */
    private static void printRows(View view) {
        if (view instanceof RecyclerView && !(view.getParent() instanceof ViewPager2)) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                StartApp.texts(list.getChildAt(i), row);
                System.out.println("Row " + i + ":" + row);
            }
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printRows(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
