/*
 * Holds a named group of feeds, each given as a UrlInfo.
 */
package `in`.sytatra.hindinews2.feeds_and_urls

data class Feed(
    val group: String,
    val urls: List<UrlInfo>
)
