package news.app.lib.ui.model

import androidx.annotation.DrawableRes
import com.google.android.gms.ads.formats.UnifiedNativeAd

/** One row of a news list; [content] is a [NewsArticle], [NewsSection], [NativeAdItem] or a header. */
open class NewsListItem(val content: Any)

/** The native-ad rows: the activity's loaded ads (none until they load). */
data class NativeAdItem(val ads: List<UnifiedNativeAd>)

/** A news link: a stored news item, or a news site with its [logo]. */
data class NewsArticle(
    val title: String,
    val url: String,
    val source: String? = null,
    val tag: String? = null,
    @DrawableRes val logo: Int = 0
)

/** A news entry; no list holds one. */
class NewsEntry

/** A section heading: a news category, or a group of news sites. */
data class NewsSection(val title: String)
