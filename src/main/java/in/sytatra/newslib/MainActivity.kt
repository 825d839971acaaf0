/*
 * Hosts the app's navigation graph and holds user actions behind interstitial ads. On a fresh
 * launch it also routes notification extras to an article and decides whether to ask for a review
 * or a share. Callers pass an action to setCommandToExecute or runAction, which either runs it at
 * once or parks it in the command field until the interstitial listener set up in onCreate runs it
 * on close. URLs pass through the view model's urlToOpen LiveData, whose observer navigates and
 * then resets it. The review and share checks read counters and dates from getRateConfig and
 * shared preferences, and at most one of the two prompts appears per launch.
 */
package `in`.sytatra.newslib

import `in`.sytatra.common.logging.DebugLogger

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View

import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewManagerFactory

import `in`.sytatra.apputils.getRateConfig
import `in`.sytatra.apputils.openAppPromotion
import `in`.sytatra.apputils.updateApp
import `in`.sytatra.apputils.rating.DateGap
import `in`.sytatra.apputils.rating.InAppReview
import `in`.sytatra.apputils.rating.dialogs.RateBottomSheetDialog
import `in`.sytatra.apputils.rating.dialogs.ShareBottomSheetDialog
import `in`.sytatra.core_module.QuitDialogWithNativeAd
import `in`.sytatra.hindinews2.App
import `in`.sytatra.newslib.data.ReadStateStore
import `in`.sytatra.newslib.viewmodel.MainViewModel

import incom.vasudev.firebase.activity.BaseActivity
import incom.vasudev.firebase.ads.AdConsent
import incom.vasudev.firebase.new_ads.NewAdMobAds

import java.util.Date
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity(),NewAdMobAds.AdCommandToExecute,QuitDialogWithNativeAd.NativeAdQuitDialogCommand {


    /**
     * No-op action that command falls back to, so the field is never null and an ad closing with
     * nothing pending does nothing.
     */
    private object DefaultCommand : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Wraps a lambda so the pending action can be swapped as a single field value.
     */
    private class Command(val command: () -> Unit)

    /**
     * Assigned in onCreate; calling setCommandToExecute before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var admobAds: NewAdMobAds


    private val defaultCommand = Command(DefaultCommand)

    /**
     * Pending action shared by setCommandToExecute and the interstitial's onAdClosed listener;
     * each of them runs it and then resets it to defaultCommand.
     */
    private var command: Command = defaultCommand

    val viewModel by viewModels<MainViewModel>()

    /**
     * Stores the action before checking ads so the close listener can run it later. An ad is shown
     * only if ads are allowed, the interstitial is loaded and more than two minutes have passed
     * since the last show; then the action waits for onAdClosed. Otherwise it runs now, and an
     * unloaded ad is only requested for a later call. Example: last shown 90 s ago gives 90000 <
     * 120000, so there is no ad and the action runs immediately.
     */
    override fun setCommandToExecute(commandToExecute:(()->Unit)) {

        command = Command(commandToExecute)
        var adShown = false
        if (admobAds.shouldShowAds()) {
            val interstitialAds = admobAds.interstitialAds
            val interstitialAd = interstitialAds.interstitialAd
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded) {
                    val preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(interstitialAds.activity)
                    // A missing key reads as 0, so the first call always passes the gap check.
                    val lastShownTime = preferences.getLong("lstntrstldspltmky", 0L)
                    // an interstitial is shown at most once every two minutes
                    if (System.currentTimeMillis() - lastShownTime > 2 * 60000L) {
                        interstitialAd.show()
                        // Recording the show time here is what makes later calls within two
                        // minutes skip the ad.
                        androidx.preference.PreferenceManager.getDefaultSharedPreferences(interstitialAds.activity)
                            .edit().putLong("lstntrstldspltmky", System.currentTimeMillis()).apply()
                        adShown = true
                    }
                } else {
                    // Not loaded yet: this starts a load with the same request settings as
                    // onCreate and does not wait for it, so this call's action still runs below.
                    val testDevice = interstitialAds.testDevice
                    val builder = AdRequest.Builder()
                    builder.setRequestAgent("android_studio:ad_template")
                    builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    if (!TextUtils.isEmpty(testDevice)) {
                        builder.addTestDevice(testDevice)
                    }
                    // When consent allows only non-personalized ads, the request carries the npa=1
                    // extra for the AdMob adapter.
                    if (AdConsent.nonPersonalizedAds) {
                        val extras = Bundle()
                        extras.putString("npa", "1")
                        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    }
                    interstitialAd.loadAd(builder.build())
                }
            }
        }
        // Runs the action right away when no ad took over, then resets so it cannot run a second
        // time when an ad later closes.
        if (!adShown) {
            command.command()
            command = defaultCommand
        }

    }



    fun runAction(action: () -> Unit) = setCommandToExecute(action)

    /**
     * Passing false only hides the toolbar; true also rebinds the action bar and bottom
     * navigation.
     */
    fun updateToolbar(show: Boolean) = setupNavigation(show)

    fun handleUrl(url:String){
        viewModel.openUrl(url)
    }


    /**
     * Does nothing if the layout has no toolbar. The five top-level destinations get no Up arrow
     * in the action bar.
     */
    fun setupNavigation(showToolbar: Boolean) {
        val toolbar = findViewById<MaterialToolbar>(R.id.mainToolbar)
        toolbar?.let {
            toolbar.visibility= if (showToolbar) View.VISIBLE else View.GONE
            if( showToolbar){
                val navController = findNavController(R.id.nav_host_fragment)
                val topLevelDestinations = setOf(R.id.newsFeedFragment,R.id.liveNewsFragment,R.id.newspapersFragment,R.id.searchFragment,R.id.settingsFragment)
                val appBarConfiguration = AppBarConfiguration(topLevelDestinations)
                setSupportActionBar(toolbar)
                setupActionBarWithNavController(navController,appBarConfiguration)
                findViewById<BottomNavigationView>(R.id.bottomNavigationView).setupWithNavController(navController)
                // Setting this listener replaces the one installed by setupWithNavController on
                // the line above; selection still navigates through the NavController.
                findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemSelectedListener { item ->
                    item.onNavDestinationSelected(navController)
                }
                // Tapping the current tab again does not navigate; the item id is passed to the
                // view model instead.
                findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemReselectedListener { item ->
                    if (showToolbar) {
                        viewModel.onNavigationItemReselected(item.itemId)
                    }
                }

            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        setupNavigation(true)
        admobAds = NewAdMobAds(this@MainActivity,getString(R.string.admob_app_id),getString(R.string.banner_ad_unit_id),4)

        val interstitialAdUnitId = getString(R.string.interstitial_ad_unit_id)
        // After the interstitial closes, the parked action runs and command is reset, completing
        // the deferral started in setCommandToExecute.
        val interstitialListener = object : AdListener() {
            override fun onAdClosed() {
                command.command()
                command = defaultCommand
            }
        }
        admobAds.initialize()
        val interstitialAds = admobAds.interstitialAds
        // With an empty ad unit id no interstitial is created or loaded here.
        if (!TextUtils.isEmpty(interstitialAdUnitId)) {
            val newInterstitialAd = InterstitialAd(interstitialAds.activity.application)
            interstitialAds.interstitialAd = newInterstitialAd
            newInterstitialAd.adUnitId = interstitialAdUnitId
            interstitialAds.interstitialAd?.adListener = interstitialListener
            interstitialAds.interstitialAd?.let { interstitialAd ->
                val testDevice = interstitialAds.testDevice
                val builder = AdRequest.Builder()
                builder.setRequestAgent("android_studio:ad_template")
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                if (!TextUtils.isEmpty(testDevice)) {
                    builder.addTestDevice(testDevice)
                }
                if (AdConsent.nonPersonalizedAds) {
                    val extras = Bundle()
                    extras.putString("npa", "1")
                    builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                }
                interstitialAd.loadAd(builder.build())
            }
        }

        // Asks for five native ads; loaded ads are passed to the view model, and loading starts
        // only when the unit id is non-empty.
        val nativeAds = admobAds.nativeAds
        nativeAds.adUnitId = getString(R.string.native_ad_id)
        nativeAds.enabled = true
        nativeAds.adCount = 5
        nativeAds.listener = { loadedAds -> viewModel.onNativeAdsLoaded(loadedAds) }
        if (!TextUtils.isEmpty(nativeAds.adUnitId)) {
            nativeAds.loadRequested = true
            nativeAds.loadAds()
        }

        // The value is set back to null after navigating, so a redelivered value, such as after
        // re-observing, does not open the same article again.
        viewModel.urlToOpen.observe(this, Observer { url ->
            if (url != null) {
                findNavController(R.id.nav_host_fragment).navigate(R.id.newsArticleFragment, bundleOf("url" to url))
                viewModel.urlToOpen.value = null
            }
        })

        // Reloads native ads only when the view model posts true, and then runs its live-news ad
        // step.
        viewModel.reloadAds.observe(this, Observer {
            if(it) {
                val reloadedNativeAds = admobAds.nativeAds
                if (!TextUtils.isEmpty(reloadedNativeAds.adUnitId)) {
                    reloadedNativeAds.loadRequested = true
                    reloadedNativeAds.loadAds()
                }
                viewModel.executeLiveNewsAdUtility()
            }
        })



        // Only on first creation, not on restore, so notification handling and rating prompts are
        // not repeated after a configuration change.
        if (savedInstanceState == null) {

            val extras = intent.extras
            // A messageType extra can trigger the app-update flow or open a promoted app's URL;
            // other values are ignored.
            if (extras != null && extras.containsKey("messageType")) {
                when (extras.getString("messageType")) {
                    "update_app" -> updateApp(this)
                    "app_promotion" -> openAppPromotion(this, extras.getString("appUrl", ""))
                }
            }

            // The same extra is also handled in onNewIntent for when the activity is reused.
            if (intent.getStringExtra("urtoop") != null) {
                handleUrl(intent.getStringExtra("urtoop"))
            }

            this.intent.extras?.apply {
                // Notifications of type gen_not log their title, open the url extra in the article
                // screen and save a read state stamped with the current time.
                if ("gen_not" == get("messagetype") as String?) {
                    DebugLogger.log(
                        this@MainActivity,
                        "custom news: " + get("message_title") as String?
                    )
                    val newsDetailUrl = get("url") as String
                    handleUrl(newsDetailUrl)
                    ReadStateStore(this@MainActivity).apply {
                        synchronized(this) {
                            saveReadState(
                                0, System.currentTimeMillis()
                            )
                        }
                    }
                }

            }

            // Rating starts as allowed when both positive-interaction counts meet their
            // thresholds. If the referred-app value has reached its maximum, rating is off.
            // Otherwise, if any of the three dates is set, the most recent one alone decides, and
            // the counter result is replaced. Example: feedback 10 days ago with rateGapDays 7 and
            // promotion stopped 3 days ago with promotionStopGapDays 30 pick the 3-day date, and 3
            // >= 30 is false.
            val inAppReview = InAppReview(this)
            val rateConfig = getRateConfig()
            val positiveCounter = rateConfig.positiveAppReferenceCounter()
            val positiveTimes = rateConfig.positiveAppReferenceTimes()
            val referredAppValue = rateConfig.lastReferredAppValue()
            val referredAppDate = rateConfig.lastAppReferredDateInMillis()
            val feedbackDate = PreferenceManager.getDefaultSharedPreferences(rateConfig.context)
                .getLong("fdbkggvnndggndt", 0L)
            val promotionStoppedDate = PreferenceManager.getDefaultSharedPreferences(rateConfig.context)
                .getLong("lsydsmsspstpndt", 0L)
            val currentTime = System.currentTimeMillis()
            var rateAllowed = positiveCounter >= rateConfig.requiredAppPositiveInteractionCounter
                    && positiveTimes >= rateConfig.requiredAppPositiveInteractionReferences
            if (referredAppValue < rateConfig.maxReferredAppValue) {
                if (listOf(referredAppDate, feedbackDate, promotionStoppedDate).any { it != 0L }) {
                    val dateGaps = ArrayList<DateGap>()
                    if (referredAppDate != 0L) {
                        dateGaps.add(DateGap(referredAppDate, rateConfig.rateGapDays))
                    }
                    if (feedbackDate != 0L) {
                        dateGaps.add(DateGap(feedbackDate, rateConfig.rateGapDays))
                    }
                    if (promotionStoppedDate != 0L) {
                        dateGaps.add(DateGap(promotionStoppedDate, rateConfig.promotionStopGapDays))
                    }
                    val firstDateGap = dateGaps.sortedByDescending { it.date }[0]
                    rateAllowed = TimeUnit.MILLISECONDS.toDays(currentTime - firstDateGap.date) >= firstDateGap.gapDays
                }
            } else {
                rateAllowed = false
            }
            // Even when allowed, the request is dropped if timeExceeded is true for either the
            // last share date or the last referred date.
            val appReferralRequest = rateAllowed && !listOf(
                rateConfig.lastShareDate(),
                rateConfig.lastReferredAppDate()
            ).any { rateConfig.timeExceeded(it) }

            if (appReferralRequest) {
                val fragmentManager = supportFragmentManager
                // On Lollipop and later the Play in-app review flow launches only when the request
                // task succeeds; older versions show the rating bottom sheet.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val reviewRequest = ReviewManagerFactory.create(inAppReview.context).requestReviewFlow()
                    reviewRequest.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            ReviewManagerFactory.create(inAppReview.context).launchReviewFlow(this, task.result)
                        }
                    }
                } else {
                    RateBottomSheetDialog().show(fragmentManager, "ratebttmshtdlg")
                }
            } else {
                // Share prompt, reached only when no review is requested; it starts from the same
                // counter thresholds as rating.
                val shareConfig = getRateConfig()
                val sharePositiveCounter = shareConfig.positiveAppReferenceCounter()
                val sharePositiveTimes = shareConfig.positiveAppReferenceTimes()
                val shareTime = shareConfig.lastShareDate()
                val lastReferredDate = shareConfig.lastReferredAppDate()
                val shareCheckTime = System.currentTimeMillis()
                var shareAllowed = sharePositiveCounter >= shareConfig.requiredAppPositiveInteractionCounter
                        && sharePositiveTimes >= shareConfig.requiredAppPositiveInteractionReferences
                // If the referral is newer than the share, only days since the referral count,
                // against shareGapDays, whatever the counters say. With both dates 0 no branch
                // runs and the counters decide alone.
                if (Date(lastReferredDate) > Date(shareTime)) {
                    shareAllowed = TimeUnit.MILLISECONDS.toDays(shareCheckTime - lastReferredDate) >= shareConfig.shareGapDays
                } else if (shareTime != 0L && shareAllowed) {
                    // The gap since the last share is doubled. Example: shareGapDays 5 and a share
                    // 8 days ago gives 8 >= 10, which is false.
                    shareAllowed = TimeUnit.MILLISECONDS.toDays(shareCheckTime - shareTime) >= shareConfig.shareGapDays * 2
                } else if (lastReferredDate != 0L && shareAllowed) {
                    shareAllowed = TimeUnit.MILLISECONDS.toDays(shareCheckTime - lastReferredDate) >= shareConfig.shareGapDays
                }
                // The share prompt is dropped if timeExceeded is true for the referred-app date or
                // the promotion-stop date.
                val shareRequestPolicy = shareAllowed && !listOf(
                    shareConfig.lastAppReferredDateInMillis(),
                    PreferenceManager.getDefaultSharedPreferences(shareConfig.context)
                        .getLong("lsydsmsspstpndt", 0L)
                ).any { shareConfig.timeExceeded(it) }
                if (shareRequestPolicy) {
                    supportFragmentManager.apply {
                    ShareBottomSheetDialog().show(this, "sharebttmshtdlg")
                    }
                }
            }

        }

    }

    /**
     * Receives intents while the activity is reused and opens the URL carried in the same extra
     * that onCreate reads.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getStringExtra("urtoop") != null) {
            handleUrl(intent.getStringExtra("urtoop"))
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the app-wide foreground flag while paused; onResume sets it again.
        App.mIsAppOpen = false
    }

    override fun onResume() {
        super.onResume()
        App.mIsAppOpen = true
        App.disableCallback(false)
    }


    /**
     * The toolbar's Up arrow is handed to the NavController so it follows the navigation back
     * stack.
     */
    override fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.nav_host_fragment).navigateUp()
    }
}
