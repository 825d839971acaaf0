package `in`.sytatra.hindinews2.sync_rss_feed.rss_parsers

import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.RssItem
import java.io.IOException
import org.jsoup.Jsoup

/**
 * Parses the HTML in the description and, if it contains an image, takes the first
 * image's "src" as the item's image and replaces the description with the body text.
 * If the description can't be parsed, the item is left unchanged.
 */
open class ExtractImageFromDescriptionParser : BaseRssParser() {
    @Throws(IOException::class)
    override fun parseDescription(rssItem: RssItem) {
        try {

            val soup = Jsoup.parse(rssItem.description)
            if (soup != null) {
                val images = soup.select("img")
                if (images.size > 0) {
                    rssItem.image = images[0].attr("src")
                    rssItem.description = soup.body().text()
                }
            }
        } catch (ex: Exception) {
            // keep the raw description if it can't be parsed
        }
    }
}
