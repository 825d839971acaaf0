package `in`.sytatra.hindinews2.sync_rss_feed.rss_parsers

import `in`.sytatra.hindinews2.recyclerview.item.NewsItem
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.RssItem
import java.io.IOException

/**
 * Interface so can have multiple parsing strategies
 */
interface RssParser {
    @Throws(IOException::class)
    fun getNewsItems(rssItem : RssItem) : NewsItem

}
