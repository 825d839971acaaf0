package `in`.sytatra.newslib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.ads.formats.UnifiedNativeAd

/** MainActivity's view model, shared with its fragments. */
class MainViewModel : ViewModel() {

    private val _nativeAds = MutableLiveData<List<UnifiedNativeAd>>()
    val nativeAds: LiveData<List<UnifiedNativeAd>> = _nativeAds

    private val _reloadAds = MutableLiveData(false)
    val reloadAds: LiveData<Boolean> = _reloadAds

    private val _reselectedItemId = MutableLiveData<Int>()
    /** The bottom navigation item chosen again while its screen shows. */
    val reselectedItemId: LiveData<Int> = _reselectedItemId

    /** Observed by NewsArticleFragment, which leaves on any value but -1; nothing sets one. */
    val backEventTracker: LiveData<Int?> = MutableLiveData()

    /** The url MainActivity opens in the article screen; null once opened. */
    val urlToOpen = MutableLiveData<String?>()

    fun onNativeAdsLoaded(ads: List<UnifiedNativeAd>) {
        _nativeAds.value = ads
    }

    fun executeLiveNewsAdUtility() {
        _reloadAds.value = false
    }

    fun onNavigationItemReselected(itemId: Int) {
        _reselectedItemId.value = itemId
    }

    fun openUrl(url: String) {
        urlToOpen.value = url
    }
}
