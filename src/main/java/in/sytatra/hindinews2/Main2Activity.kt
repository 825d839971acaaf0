/*
 * Main screen: a toolbar, a banner ad, and a ViewPager with scrollable tabs, where tab 0 lists
 * news sites and each later tab shows one FeedsInfo group. On first creation only, it moves to tab
 * 1 after a second, opens any URL passed in the intent, and shows the details of a general push
 * notification. The font size dialog saves an offset under "rlfontsize" and pushes every change to
 * the registered FontSizeListeners. onResume and onPause keep App.mIsAppOpen up to date.
 */
package `in`.sytatra.hindinews2

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import `in`.sytatra.hindinews2.feeds_and_urls.FeedsInfo
import `in`.sytatra.hindinews2.sync_rss_feed.FeedDownloadTime
import `in`.sytatra.hindinews2.utils.FirebaseUtils
import `in`.sytatra.hindinews2.utils.NotificationsUtils
import `in`.sytatra.hindinews2.utils.OpenLinksUtils
import `in`.sytatra.hindinews2.web_view.WebViewActivity
import `in`.sytatra.util.AppSharer
import incom.vasudev.firebase.base.BaseAdsActivity
import java.util.HashMap

class Main2Activity : BaseAdsActivity() {

    private lateinit var mHandler: Handler
    /**
     * A set, so registering the same listener twice keeps one entry; listeners stay referenced
     * until removeFontSizeListener is called.
     */
    private var fontSizeListeners = mutableSetOf<FontSizeListener>()
    /**
     * Both getters call findViewById on every access, so they only work after setContentView.
     */
    private val pager get() = findViewById<ViewPager>(R.id.pager)
    private val tabs get() = findViewById<TabLayout>(R.id.tabs)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the theme applies to every view created afterwards.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar))
        loadAds(findViewById<FrameLayout>(R.id.banner_ad_view), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY")
        setUpViewPagerAndTabLayout()
        mHandler = Handler()
        mHandler.removeCallbacks(null)
        // Null only on first creation. On recreation the pager restores its own page and the
        // intent is not handled again, so the URL and dialog are not repeated.
        if (savedInstanceState == null) {
            // Waits 1000 ms, then moves from the sites page (0) to the first news feed page (1).
            mHandler.postDelayed({ pager.setCurrentItem(1) }, 1000)
            val urlToOpen = intent.getStringExtra(URL_TO_OPEN)
            if (urlToOpen != null) {
                WebViewActivity.openUrl(this, urlToOpen)
            }
            checkForCustomNews()
        }
        Log.d("hindinews2", "Test: ")
    }

    /**
     * Shows a dialog only when the MESSAGE_TYPE extra equals GENERAL_NOTIFICATION. Missing title,
     * body, URL or photo extras reach the dialog as null, while an extra of a non-String type
     * throws ClassCastException at its cast.
     */
    private fun checkForCustomNews() {
        if (intent.extras != null) {
            val messageType = intent.extras?.get(FirebaseUtils.MESSAGE_TYPE) as String?
            if (FirebaseUtils.GENERAL_NOTIFICATION == messageType) {
                val title = intent.extras?.get(FirebaseUtils.TITLE) as String?
                val description = intent.extras?.get(FirebaseUtils.MESSAGE_BODY_DETAILED) as String?
                val url = intent.extras?.get(FirebaseUtils.URL) as String?
                val imageUri = intent.extras?.get(FirebaseUtils.PHOTO_URL) as String?
                OpenLinksUtils.showNotificationDetailsDialog(this, title,
                        description, url, imageUri)
                FeedDownloadTime(this).saveLastSyncTime(0)
            }
        }
    }

    private fun setUpViewPagerAndTabLayout() {
        // Keeps one page on each side of the current one alive.
        pager.offscreenPageLimit = 1
        val newsfeedViewPagerAdapter = NewsfeedViewPagerAdapter(supportFragmentManager)
        pager.adapter = newsfeedViewPagerAdapter
        tabs.setupWithViewPager(pager)
        tabs.tabMode = TabLayout.MODE_SCROLLABLE
        // Extends ViewPagerOnTabSelectedListener so the super call still switches pages before the
        // home icon is updated; a null tab throws at the !!.
        tabs.addOnTabSelectedListener(
                object : TabLayout.ViewPagerOnTabSelectedListener(pager) {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        super.onTabSelected(tab)
                        this@Main2Activity.onTabSelected(tab!!)
                    }
                })
        // Tab 0 is already selected when the listener is added, so its selected icon is set by
        // hand; its title is empty, so the icon is its only label.
        tabs.getTabAt(0)!!.setIcon(R.drawable.ic_tab_home_selected)
        // Moves the tab indicator when the user swipes between pages.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
    }

    /**
     * Tab 0 shows the selected home icon only while it is selected, and the plain one otherwise.
     */
    private fun onTabSelected(tab: TabLayout.Tab) {
        if (tab.position == 0) {
            tabs.getTabAt(0)!!.setIcon(R.drawable.ic_tab_home_selected)
        } else {
            tabs.getTabAt(0)!!.setIcon(R.drawable.ic_tab_home)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_settings) {
            startActivity(Intent(this, SettingsActivity2::class.java))
            return true
        } else if (id == R.id.action_font_size) {
            showFontSizeDialog()
            return true
        } else if (id == R.id.action_share) {
            AppSharer.shareApp(this)
            return true
        } else if (item.itemId == R.id.action_more_apps) {
            AppSharer.openDeveloperStore(this)
            return true
        } else if (item.itemId == R.id.action_feedback) {
            AppSharer.showFeedbackDialog(this)
            return true
        } else if (item.itemId == R.id.action_about) {
            AppSharer.showAboutDialog(this)
            return true
        } else if (item.itemId == R.id.action_test_notification) {
            // Shows the sample notification from a new background thread rather than the UI
            // thread.
            Thread(Runnable { NotificationsUtils.showNewNewsNotification(this@Main2Activity) }).start()
            return true
        } else if (item.itemId == R.id.action_test_firebase_notification) {
            Thread(Runnable {
                // The extras repeat the same title and body under the "title" and "msg_detail"
                // keys.
                val extras: MutableMap<String, String> = HashMap(2)
                extras["title"] = "भारत - दक्षिण अफ्रीका टी-20"
                extras["msg_detail"] = "दक्षिण अफ्रीका के तीन विकेट गिरे, स्\u200dकोर 100 रन के पार"
                NotificationsUtils.showFirebaseNotifcation(this@Main2Activity,
                        "भारत - दक्षिण अफ्रीका टी-20",
                        "दक्षिण अफ्रीका के तीन विकेट गिरे, स्\u200dकोर 100 रन के पार",
                        extras)
            }).start()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showFontSizeDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_font_size, null)
        val seekBar: SeekBar = dialogView.findViewById(R.id.seekBar)
        // The stored font size change is shifted by 6 so that the seek bar can also represent negative changes
        seekBar.progress = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("rlfontsize", 0) + 6
        // The progress is set before this listener is attached, so opening the dialog neither
        // saves nor notifies anything. Progress 4 gives a change of -2 and progress 9 gives +3.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Log.d("hindinews2", "Progress: $progress")
                val change = progress - 6
                // Every step of the bar is saved at once with apply(), which writes
                // asynchronously, and is sent to all listeners; there is no confirm step.
                PreferenceManager.getDefaultSharedPreferences(this@Main2Activity).edit()
                        .putInt("rlfontsize", change)
                        .apply()
                for (fontSizeListener in fontSizeListeners) {
                    fontSizeListener.onFontSizeChanged(change)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // The single button only closes the dialog, so changes already saved are kept.
        AlertDialog.Builder(this)
                .setView(dialogView)
                .setTitle(R.string.font_size)
                .setPositiveButton(R.string.cancel, NoOpClickListener)
                .show()
    }

    fun setFontSizeListener(listener: FontSizeListener) {
        fontSizeListeners.add(listener)
    }

    fun removeFontSizeListener(listener: FontSizeListener) {
        fontSizeListeners.remove(listener)
    }

    /**
     * Position 0 is NewsSitesFragment. Each position p > 0 is a NewsFeedFragment with "newsectid"
     * = p - 1, so position 3 loads FeedsInfo entry 2. The count is one more than the number of
     * feeds, and page 0 has an empty title.
     */
    class NewsfeedViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            if (position == 0) {
                return NewsSitesFragment()
            }
            val fragment = NewsFeedFragment()
            val args = Bundle()
            args.putInt("newsectid", position - 1)
            fragment.arguments = args
            return fragment
        }

        override fun getCount(): Int {
            return FeedsInfo.feedsInfo.size + 1
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                ""
            } else FeedsInfo.feedsInfo[position - 1].group
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the app as in the foreground for code that reads App.mIsAppOpen.
        App.mIsAppOpen = true
    }

    override fun onPause() {
        // Cleared before super.onPause so the flag is false as soon as the activity starts to
        // leave the foreground.
        App.mIsAppOpen = false
        super.onPause()
    }

    override fun onStop() {
        mHandler.removeCallbacks(null)
        super.onStop()
    }

    companion object {
        /**
         * Intent extra key that onCreate reads on first creation to open a URL in WebViewActivity.
         */
        @JvmStatic
        val URL_TO_OPEN = "urtoop"
    }
}
