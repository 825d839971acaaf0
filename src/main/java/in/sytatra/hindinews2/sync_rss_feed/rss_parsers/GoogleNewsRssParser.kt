/*
 * Uses the BaseRssParser behaviour unchanged, and the factory falls back to it for unlisted hosts.
 */
package `in`.sytatra.hindinews2.sync_rss_feed.rss_parsers

class GoogleNewsRssParser : BaseRssParser(){



}
