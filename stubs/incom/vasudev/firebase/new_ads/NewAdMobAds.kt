// Stand-in for incom.vasudev.firebase.new_ads.NewAdMobAds, from a library of the app's maker that is
// not served, over the real play-services-ads 19.0.1: the banner in the layout's banner container, the
// holder of the activity's interstitial, and native ads loaded with AdLoader and handed to a listener.
package incom.vasudev.firebase.new_ads

import android.app.Activity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.UnifiedNativeAd
import `in`.sytatra.newslib.R

// The fourth argument's meaning is not known from its one caller; it is kept and not used.
class NewAdMobAds(val activity: AppCompatActivity, private val appId: String, private val bannerAdUnitId: String,
                  private val unknown: Int) {

    interface AdCommandToExecute {
        fun setCommandToExecute(commandToExecute: () -> Unit)
    }

    class InterstitialAds(val activity: Activity) {
        var interstitialAd: InterstitialAd? = null
        val testDevice: String? = null
    }

    class NativeAds(private val activity: Activity) {
        var adUnitId: String? = null
        var enabled = false
        var adCount = 1
        var listener: ((List<UnifiedNativeAd>) -> Unit)? = null
        var loadRequested = false

        fun loadAds() {
            if (!enabled || !loadRequested) return
            loadRequested = false
            val loaded = ArrayList<UnifiedNativeAd>()
            var adLoader: AdLoader? = null
            adLoader = AdLoader.Builder(activity, adUnitId)
                .forUnifiedNativeAd { ad ->
                    loaded.add(ad)
                    if (adLoader?.isLoading == false) {
                        listener?.invoke(loaded)
                    }
                }
                .build()
            adLoader.loadAds(AdRequest.Builder().build(), adCount)
        }
    }

    val interstitialAds = InterstitialAds(activity)
    val nativeAds = NativeAds(activity)

    fun shouldShowAds(): Boolean = true

    fun initialize() {
        MobileAds.initialize(activity, appId)
        val adView = AdView(activity)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = bannerAdUnitId
        activity.findViewById<ViewGroup>(R.id.bannerAdContainer).addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}
