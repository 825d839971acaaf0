/*
 * Default conversion of an RssItem into a NewsItem. getNewsItems first lets parseDescription
 * settle the image and description, then copies the fields along with the parsed publication time.
 * Subclasses change behaviour by overriding the two open methods, and the RssItem is changed in
 * place.
 */
package `in`.sytatra.hindinews2.sync_rss_feed.rss_parsers

import `in`.sytatra.hindinews2.recyclerview.item.NewsItem
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.RssItem
import `in`.sytatra.hindinews2.utils.DateTimeUtils
import java.io.IOException

open class BaseRssParser :
    RssParser {
    @Throws(IOException::class)
    override fun getNewsItems(rssItem: RssItem): NewsItem {
        parseDescription(rssItem)
        return NewsItem(
            rssItem.title,
            rssItem.source, rssItem.link, rssItem.category,
            parsePublicationTime(rssItem)
            ,rssItem.description,
            rssItem.image)
    }

    @Throws(IOException::class)
    open fun parsePublicationTime(rssItem: RssItem): Long {
        return DateTimeUtils.parseDate(rssItem.pubDate)
    }

    @Throws(IOException::class)
    open fun parseDescription(rssItem: RssItem) {
        // Takes the first non-empty of image, fullImage and mediaContent. For example, image ""
        // and fullImage "a.jpg" gives "a.jpg".
        rssItem.image =  when{
            rssItem.image.isNotEmpty() -> rssItem.image
            rssItem.fullImage.isNotEmpty() -> rssItem.fullImage
            rssItem.mediaContent.isNotEmpty() -> rssItem.mediaContent
            else -> ""
        }
    }

}
