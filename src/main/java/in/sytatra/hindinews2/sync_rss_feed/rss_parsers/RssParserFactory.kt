/*
 * Chooses a parsing strategy from the host part of a feed URL. Most listed hosts use the generic
 * description-image extractor, two get their own subclass, and every other host falls back to
 * GoogleNewsRssParser. Each call makes a new instance.
 */
package `in`.sytatra.hindinews2.sync_rss_feed.rss_parsers

import android.net.Uri
import android.util.Log

object RssParserFactory {

    fun getRssParser(url: String): RssParser{
        val uri = Uri.parse(url)
        Log.d("Hindi news", "uri.authority:" + uri.authority)
        // Matching is exact on the authority, so "hindi.news18.com:443" or a null authority goes
        // to the else branch.
        return when (uri.authority) {
            "hindi.news18.com" -> ExtractImageFromDescriptionParser()
            "aajtak.intoday.in" -> ExtractImageFromDescriptionParser()
            "api.patrika.com" -> ExtractImageFromDescriptionParser()
            "rss.jagran.com" -> JagranRssParser()
            "www.bhaskar.com" -> ExtractImageFromDescriptionParser()
            "hindi.indiatvnews.com" -> ExtractImageFromDescriptionParser()
            "navbharattimes.indiatimes.com" -> ExtractImageFromDescriptionParser()
            "feed.livehindustan.com" -> ExtractImageFromDescriptionParser()
            "abpnews.abplive.in" -> AbpNewsRssParser()
            else->{
                GoogleNewsRssParser()
            }

        }
    }


}
