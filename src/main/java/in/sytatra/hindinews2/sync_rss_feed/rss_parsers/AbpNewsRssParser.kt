/*
 * Cleans items from one feed before the shared parsing runs. Escaped tags written as &lt;...&gt;
 * are stripped from the description before the inherited image extraction, and "GMT" is dropped
 * from the publication date before DateTimeUtils.parseDate reads it.
 */
package `in`.sytatra.hindinews2.sync_rss_feed.rss_parsers

import android.util.Log
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.RssItem
import `in`.sytatra.hindinews2.utils.DateTimeUtils
import `in`.sytatra.hindinews2.utils.StringUtils
import java.io.IOException
import java.util.regex.Pattern

class AbpNewsRssParser : ExtractImageFromDescriptionParser(){

    @Throws(IOException::class)
    override fun parseDescription(rssItem: RssItem) {
        // Escaped tags go first so they are already gone when the superclass may replace the
        // description with body text.
        removeHtmlTagsFromDescription(rssItem)
        super.parseDescription(rssItem)
    }

    @Throws(IOException::class)
    private fun removeHtmlTagsFromDescription(item: RssItem) {

        // Lazy match from &lt; to the nearest &gt;, for example "&lt;br /&gt;".
        val matcher =
            Pattern.compile("(&lt;.*?/?&gt;)")
                .matcher(item.description)
        while (matcher.find()) {
            val theGroup = matcher.group(1)
            Log.d("hindinews2",
                "Matched group: $theGroup, description: ${item.description}"
            )
            // Groups with Hindi text are kept. The matcher keeps scanning the original string, and
            // replace removes every copy of the group.
            if (!StringUtils.isTextHindi(theGroup)) {
                Log.d("hindinews2",
                    "Matched group: $theGroup, description: ${item.description}"
                )
                item.description = item.description.replace(theGroup, "")
                Log.d("hindinews2", "cleaned description: ${item.description}")
            }
        }

    }


    @Throws(IOException::class)
    override fun parsePublicationTime(rssItem : RssItem): Long {
        // For example, "Wed, 06 Mar 2019 05:26:00 GMT" becomes "Wed, 06 Mar 2019 05:26:00", which
        // the last, zone-less pattern in parseDate reads in the device's default zone.
        rssItem.pubDate = rssItem.pubDate.replace("GMT","").trim()
        return DateTimeUtils.parseDate(rssItem.pubDate)
    }


}
