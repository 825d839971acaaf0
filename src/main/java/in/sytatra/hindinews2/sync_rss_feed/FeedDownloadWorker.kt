/*
 * Downloads the RSS feeds of one news section as a WorkManager job, keeps Hindi-titled items
 * published within the last 24 hours and stores them. doWork uses a process-wide synchronized set
 * so that only one worker handles a section at a time. Unless forced, it asks FeedDownloadTime
 * whether a sync is due. It then purges old rows and, for each enabled feed URL, runs parse, Hindi
 * filter, conversion, age filter and save in turn. Sync start and completion are broadcast, and
 * the section is removed from the in-progress set before each return that follows a successful
 * add.
 */
package `in`.sytatra.hindinews2.sync_rss_feed

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import `in`.sytatra.common.logging.DebugLogger
import `in`.sytatra.hindinews2.App
import `in`.sytatra.hindinews2.database.NewsItemsDatabase
import `in`.sytatra.hindinews2.database_utils.DatabaseUtils
import `in`.sytatra.hindinews2.feeds_and_urls.FeedsInfo
import `in`.sytatra.hindinews2.feeds_and_urls.UrlInfo
import `in`.sytatra.hindinews2.recyclerview.item.NewsItem
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.DESCRIPTION
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.FULL_IMAGE
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.IMAGE
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.ITEM
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.LINK
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.MEDIA_CONTENT
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.PUB_DATE
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.RssItem
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.SOURCE
import `in`.sytatra.hindinews2.sync_rss_feed.rss_item.TITLE
import `in`.sytatra.hindinews2.sync_rss_feed.rss_parsers.RssParserFactory
import `in`.sytatra.hindinews2.utils.BroadcastUtils
import `in`.sytatra.hindinews2.utils.NotificationsUtils
import `in`.sytatra.hindinews2.utils.StringUtils
import `in`.sytatra.util.DateFormatter
import java.io.IOException
import java.net.URL
import java.util.Collections
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Retention window used twice: once to delete stored rows and once to drop freshly parsed items
 * older than the same cutoff.
 */
private const val HOURS_TO_KEEP_NEWS = 24

/**
 * Keys into the worker's input Data, read at the top of doWork.
 */
const val NEWS_SECTION_ID = "nwssctnd"
const val IS_UNIQUE_WORK_REQUEST = "snqwrkrqst"
const val IS_FORCE_UPDATE = "sfrcpdt"
const val IS_USER_REFRESH = "susrrfrsh"

class FeedDownloadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

  companion object {
    // Need to keep track of news sections whose news download is already in progress.
    private val feedDownloadInProgress = Collections.synchronizedSet(mutableSetOf<Int>())
  }

  override fun doWork(): Result {
    // A missing id falls back to 0, which is also the section that can raise a notification below.
    val newsSectionId = inputData.getInt(NEWS_SECTION_ID, 0)
    // add returns false when another worker already holds this section; this worker then reports
    // success without touching the set, so the owner's entry stays in place.
    if (!feedDownloadInProgress.add(newsSectionId)) {
      return Result.success()
    }

    // Any request not flagged as unique is treated as a periodic sync when deciding whether a sync
    // is due.
    val isPeriodicSync = !(inputData.getBoolean(IS_UNIQUE_WORK_REQUEST, false))
    val isForceUpdate = inputData.getBoolean(IS_FORCE_UPDATE, false)
    val isUserRefresh = inputData.getBoolean(IS_USER_REFRESH, false)
    Log.d("hindinews2", "FeedDownloadWorker: $newsSectionId, unique: ${!isPeriodicSync}, force: $isForceUpdate, user: $isUserRefresh")
    if (!isForceUpdate) {
      if (!FeedDownloadTime(applicationContext).isTimeForSync(newsSectionId, isPeriodicSync, isUserRefresh)) {
        val lastSyncTime = FeedDownloadTime(applicationContext).getLastSyncTime(newsSectionId)
        DebugLogger.log(applicationContext, "Feed $newsSectionId is already updated at ${DateFormatter.format(lastSyncTime)}")
        // Must be removed on this early return too, or later workers for this section would skip
        // until the process restarts.
        feedDownloadInProgress.remove(newsSectionId)
        BroadcastUtils.broadcastSyncComplete(applicationContext, newsSectionId)
        return Result.success()
      }
    }

    // The purge passes only a time cutoff, so it runs before any download, whether or not the
    // feeds later succeed.
    deleteOlderNewsItems()

    BroadcastUtils.broadcastSyncStarting(applicationContext, newsSectionId)

    // The section id is used directly as an index into the feed table.
    val feed = FeedsInfo.feedsInfo[newsSectionId]
    // An empty or failed feed doesn't stop the others; the sync time isn't saved, so the next sync tries again.
    var isSyncFailed = false
    for (url in feed.urls) {
      // Check for preference
      val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
      // Each feed is enabled by default and is skipped only when the user has stored false under
      // the feed's name.
      if (!prefs.getBoolean(url.name, true)) {
        continue
      }
      Log.d("hindinews2", "Downloading feed: ${url.name}")
      try {
        val rssItems = parseRssFeed(URL(url.url))

        // A feed that yields no items is treated like a failure, so the sync time is not advanced.
        if (rssItems.size == 0) {
          isSyncFailed = true
          continue
        }

        // Convert RssItems to NewsItems
        val newsItems = getNewsItemsFromRssItems(newsSectionId, url, removeNonHindiNews(rssItems))

        // Save news to database
        DatabaseUtils.saveNews(applicationContext, removeOldNews(newsItems), newsSectionId)
      } catch (e: Exception) {
        e.printStackTrace()
        isSyncFailed = true
      }
    }

    if (!isSyncFailed) FeedDownloadTime(applicationContext).saveLastSyncTime(newsSectionId)
    // After a failed run this reads and logs the previous successful sync time, not the current
    // one.
    val lastSyncTime = FeedDownloadTime(applicationContext).getLastSyncTime(newsSectionId)
    DebugLogger.log(applicationContext, "Feed $newsSectionId downloaded at ${DateFormatter.format(lastSyncTime)} ")

    // If the app is not open and this is news section 0, show notification
    if (newsSectionId == 0 && !App.mIsAppOpen) {
      NotificationsUtils.showNewNewsNotification(applicationContext)
    }

    BroadcastUtils.broadcastSyncComplete(applicationContext, newsSectionId)

    feedDownloadInProgress.remove(newsSectionId)
    return Result.success()
  }

  private fun deleteOlderNewsItems() {
    val oldTime = getTimeToKeepOldNews()
    val database = NewsItemsDatabase.getDatabase(applicationContext)
    database.newsItemsDao().deleteOlderPosts(oldTime)
  }

  /**
   * Computed fresh on every call, so in removeOldNews the cutoff can creep forward slightly from
   * item to item.
   */
  private fun getTimeToKeepOldNews(): Long {
    val currTime = System.currentTimeMillis()
    return currTime - HOURS_TO_KEEP_NEWS * DateFormatter.hourMillis()
  }

  @Throws(IOException::class, XmlPullParserException::class)
  private fun parseRssFeed(url: URL): ArrayList<RssItem> {
    val feeds = ArrayList<RssItem>()
    // use closes the stream even when parsing throws, and the exception then reaches doWork's
    // catch.
    url.openConnection().getInputStream().use { inStream ->
      val factory = XmlPullParserFactory.newInstance()
      val xpp = factory.newPullParser()
      // With namespace processing off, tag names are matched as raw strings, including any prefix.
      xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)

      // Get Input Stream of the XML to parse.
      xpp.setInput(inStream, null)
      // Tags seen before the first item, such as channel-level fields, fill this placeholder,
      // which is replaced at the first item start and never added.
      var currItem = RssItem()
      var eventType = xpp.eventType
      while (eventType != XmlPullParser.END_DOCUMENT) {
        try {
          when (eventType) {
            XmlPullParser.START_TAG -> {
              Log.d("hindinews2", "Start tag " + xpp.name)

              // Tag names are lower-cased so that the match does not depend on case.
              if (xpp.name.toLowerCase() == ITEM) {
                currItem = RssItem()
              } else {
                try {
                  when (xpp.name.toLowerCase()) {
                    // nextText moves the parser to the element's end tag, so the following next()
                    // carries on after this element.
                    TITLE -> currItem.title = xpp.nextText().trim()
                    DESCRIPTION -> currItem.description = xpp.nextText().trim()
                    PUB_DATE -> currItem.pubDate = xpp.nextText().trim()
                    LINK -> currItem.link = xpp.nextText().trim()
                    IMAGE -> currItem.image = xpp.nextText().trim()
                    // Reads an attribute instead of text; the value is null when the attribute is
                    // absent.
                    MEDIA_CONTENT -> currItem.mediaContent = xpp.getAttributeValue(null, "url")
                    FULL_IMAGE -> currItem.fullImage = xpp.nextText().trim()
                    SOURCE -> currItem.source = xpp.nextText().trim()
                  }
                } catch (e: XmlPullParserException) {
                }
              }
            }
            // An item is added only at its closing tag, so a truncated final item is lost.
            XmlPullParser.END_TAG -> if (xpp.name.toLowerCase() == ITEM) {
              feeds.add(currItem)
            }
          }
          eventType = xpp.next()
        } catch (e: XmlPullParserException) {
        }
      }
    }
    return feeds
  }

  @Throws(IOException::class)
  private fun getNewsItemsFromRssItems(newsSectionId: Int, urlInfo: UrlInfo, rssItems: List<RssItem>) : List<NewsItem> {

    val newsItemList = ArrayList<NewsItem>()
    for (rssItem in rssItems) {
      // The parser is chosen by the feed's URL, so every item of one feed goes through the same
      // parser.
      val rssParser = RssParserFactory.getRssParser(urlInfo.url)
      val newsItem = rssParser.getNewsItems(rssItem)
      // The category holds the section id as text, linking the stored item back to its section.
      newsItem.category = newsSectionId.toString()
      newsItem.source = urlInfo.name
      newsItemList.add(newsItem)
    }
    return newsItemList
  }

  private fun removeOldNews(newsItems: List<NewsItem>) : List<NewsItem> {
    val filteredList = ArrayList<NewsItem>()
    for (newsItem in newsItems) {
      if (newsItem.pubDate > getTimeToKeepOldNews()) {
        filteredList.add(newsItem)
      }
    }
    return filteredList
  }

  private fun removeNonHindiNews(rssItems: List<RssItem>) : List<RssItem> {
    val hindiNews = ArrayList<RssItem>()
    for (item in rssItems) {
      if (StringUtils.isTextHindi(item.title)) {
        hindiNews.add(item)
      }
    }
    return hindiNews
  }
}
