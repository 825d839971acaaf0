// Stand-in for incom.vasudev.firebase.base.BaseAdsActivity, from a library of the app's maker that
// is not served: an AppCompatActivity that shows a banner and an interstitial through play-services-ads.
package incom.vasudev.firebase.base

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import `in`.sytatra.hindinews2.next_level.NextLevel

open class BaseAdsActivity : AppCompatActivity() {

    private var mInterstitialAd: InterstitialAd? = null
    // The action waiting for the shown interstitial to close
    private var mNextLevel: NextLevel? = null

    fun loadAds(bannerContainer: ViewGroup, bannerUnitId: String, interstitialUnitId: String) {
        val adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = bannerUnitId
        bannerContainer.addView(adView)
        adView.loadAd(AdRequest.Builder().build())

        val interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = interstitialUnitId
        interstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                // An interstitial shows once; the next one is loaded for the following action
                interstitialAd.loadAd(AdRequest.Builder().build())
                val nextLevel = mNextLevel
                mNextLevel = null
                nextLevel?.execute()
            }
        }
        interstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd = interstitialAd
    }

    fun showInterstitialAd() {
        val interstitialAd = mInterstitialAd
        if (interstitialAd != null && interstitialAd.isLoaded) {
            interstitialAd.show()
        }
    }

    fun forceShowAdBeforeOpeningLink(next: NextLevel) {
        val interstitialAd = mInterstitialAd
        if (interstitialAd != null && interstitialAd.isLoaded) {
            mNextLevel = next
            interstitialAd.show()
        } else {
            next.execute()
        }
    }
}
