package `in`.sytatra.hindinews2.sync_rss_feed.rss_parsers

import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.RssItem
import java.io.IOException

/**
 * Turns protocol-relative image sources ("src=//...") into http links before
 * the image is extracted from the description.
 */
class JagranRssParser : ExtractImageFromDescriptionParser(){

    @Throws(IOException::class)
    override fun parseDescription(rssItem: RssItem) {
        if (rssItem.description.contains("src=//")) {
            rssItem.description =
                rssItem.description.replace("src=//(.*?)>".toRegex(), "src=\"http://$1\">")
        }
        super.parseDescription(rssItem)
    }
}
