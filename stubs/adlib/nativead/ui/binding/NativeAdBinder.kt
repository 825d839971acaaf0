// Stand-in for adlib.nativead.ui.binding.NativeAdBinder, from a library of the app's maker that is not
// served: puts a play-services-ads native ad's headline, body and call to action into a
// UnifiedNativeAdView whose children have the ids ad_headline, ad_body and ad_call_to_action.
package adlib.nativead.ui.binding

import android.widget.Button
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import core.module.res.R

object NativeAdBinder {
    fun bind(ad: UnifiedNativeAd, view: UnifiedNativeAdView) {
        view.headlineView = view.findViewById<TextView>(R.id.ad_headline)
        view.bodyView = view.findViewById<TextView>(R.id.ad_body)
        view.callToActionView = view.findViewById<Button>(R.id.ad_call_to_action)
        (view.headlineView as TextView).text = ad.headline
        (view.bodyView as TextView).text = ad.body
        (view.callToActionView as Button).text = ad.callToAction
        view.setNativeAd(ad)
    }
}
