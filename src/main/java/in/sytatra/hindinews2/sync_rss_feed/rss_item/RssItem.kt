/*
 * Holds the raw strings of one feed item, all starting empty. The parsers in this document rewrite
 * image, description and pubDate in place before copying the fields into a NewsItem.
 */
package `in`.sytatra.hindinews2.sync_rss_feed.rss_item

/**
 * Tag names for the feed fields; ITEM has no matching field below, and category has no tag here.
 */
const val DESCRIPTION = "description"
const val FULL_IMAGE = "fullimage"
const val IMAGE = "image"
const val ITEM = "item"
const val LINK = "link"
const val MEDIA_CONTENT = "media:content"
const val PUB_DATE = "pubdate"
const val SOURCE = "source"
const val TITLE = "title"

open class RssItem {
    /**
     * An empty string marks a missing value; BaseRssParser relies on isNotEmpty checks to choose
     * an image.
     */
    var pubDate :String = ""
    var description :String = ""
    var link :String = ""
    var title :String = ""
    var mediaContent :String = ""
    var image :String = ""
    var fullImage : String = ""
    var source : String = ""
    var category : String = ""



    override fun toString(): String {
        return "RssItem(pubDate='$pubDate', description='$description', link='$link'," +
                " title='$title', mediaContent='$mediaContent', image='$image', " +
                "fullImage='$fullImage', source='$source')"
    }

}
