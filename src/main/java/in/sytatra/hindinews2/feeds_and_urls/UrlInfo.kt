/*
 * Pairs a name with a URL string for one feed.
 */
package `in`.sytatra.hindinews2.feeds_and_urls

data class UrlInfo(
    val name: String,
    val url: String
)
