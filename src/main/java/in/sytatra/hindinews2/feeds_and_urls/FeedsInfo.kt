/*
 * Holds a fixed catalogue of Hindi news feed URLs sorted into topic groups, and derives the set of
 * source names those URLs belong to. Each Feed in feedsInfo pairs a group label with a list of
 * UrlInfo entries. Each entry ties one feed URL to a source display name taken from the string
 * constants at the top of FeedsInfo. getNewsSources walks every group and every entry in list
 * order, so both what it returns and the order it returns them in follow from how the catalogue is
 * written. Nothing here fetches or parses a feed; the object only records where feeds live and
 * which source each belongs to.
 */
package `in`.sytatra.hindinews2.feeds_and_urls

/**
 * As a Kotlin object there is one shared instance, and feedsInfo is built once when that instance
 * is first initialized and is never rebuilt. The lists come from listOf and are exposed as List,
 * which offers no mutating methods to callers. The const values below are substituted where they
 * are used, so reading one of them alone does not initialize the object or build the catalogue.
 */
object FeedsInfo{

    /**
     * These constants are the source display names used as UrlInfo.name. All entries for one
     * source refer to the same constant, so they carry identical strings and getNewsSources merges
     * them into one element. A hand-typed literal differing by even one character would count as a
     * separate source, because names are compared exactly with no normalization of the mixed
     * Devanagari and Latin text. This name is first reached near the end of the first group,
     * making it the eleventh name getNewsSources inserts.
     */
    const val WEBDUNIYA = "वेबदुनिया"
    /**
     * First met as the ninth entry of the first group, so it is the eighth name in the
     * getNewsSources result.
     */
    const val ABP_NEWS = "ABP न्यूज़"
    /**
     * The first group has no entry under this name, so it is first met as the second entry of the
     * second group and becomes the thirteenth name getNewsSources inserts.
     */
    const val ZEE_NEWS = "Zee News"
    /**
     * Reached as the fourth entry of the first group, so it is the fourth name in the
     * getNewsSources result, however many later entries repeat it.
     */
    const val NEWS_18 = "News18 हिंदी"
    /**
     * Like the name above, it is absent from the first group; it is first met as the fourth entry
     * of the second group and becomes the fourteenth name inserted.
     */
    const val DAINIK_JAGRAN = "दैनिक जागरण"
    /**
     * Reached as the sixth entry of the first group, so it is the sixth name in the getNewsSources
     * result.
     */
    const val DAINIK_BHASKAR = "दैनिक भास्कर"
    /**
     * First met as the fifth entry of the second group, giving it fifteenth place in the
     * getNewsSources result.
     */
    const val PATRIKA = "पत्रिका"
    /**
     * First met as the last entry of the second group, so it is the seventeenth name inserted.
     */
    const val PRABHAT_KHABAR = "प्रभात खबर"
    /**
     * Used by exactly three entries, in the second, third and last groups, whose URLs differ only
     * in the catid query value. It is first met late in the second group and is the sixteenth name
     * inserted.
     */
    const val HARIBHOOMI = "हरिभूमि"
    /**
     * Reached as the tenth entry of the first group, so it is the ninth name in the getNewsSources
     * result; the seventh entry's name, repeated at the eighth, adds nothing the second time.
     */
    const val INDIA_TV = "इंडिया टीवी"
    /**
     * Used by a single entry, in the fourth group, and no later group introduces a new name. That
     * makes it the eighteenth and last name in the getNewsSources result.
     */
    const val CNBC_AWAAZ = "CNBC आवाज़"
    /**
     * Reached as the third entry of the first group, so it is the third name inserted.
     */
    const val AMAR_UJALA = "अमर उजाला"
    /**
     * Used by three entries, in the first, fifth and seventh groups, whose URLs differ only in the
     * sectionid query value. As the second entry of the first group, it is the second name
     * getNewsSources inserts.
     */
    const val AAJ_TAK = "आज तक"
    /**
     * Reached as the final entry of the first group, so it is the twelfth name inserted, the last
     * one that group contributes.
     */
    const val JANSATTA = "जनसत्ता"
    /**
     * Appears in seven of the eleven groups and is the first entry of every group it appears in,
     * including the first group, so it is always the first name getNewsSources returns. Its URLs
     * differ only in an opaque topic path segment and share the hl=hi, gl=IN and ceid=IN:hi query
     * parameters.
     */
    const val GOOGLE_NEWS = "Google समाचार"
    /**
     * Reached as the fifth entry of the first group, so it is the fifth name in the getNewsSources
     * result.
     */
    const val NAVBHARAT_TIMES = "नवभारत टाइम्स"
    /**
     * The only name present in all eleven groups, and in two entries of the sixth group. It is
     * first met as the eleventh entry of the first group, giving it tenth place in the
     * getNewsSources result.
     */
    const val HINDUSTAN = "Live हिंदुस्तान"
    /**
     * The first group lists two different URLs under this name back to back. The set keeps the
     * name once, at seventh place, where it first appears.
     */
    const val NDTV_KHABAR = "NDTV Khabar"

    @JvmStatic
    val feedsInfo = listOf(
        Feed(
            group = "सुर्खियां",
            urls = listOf(
                UrlInfo(
                    name = GOOGLE_NEWS,
                    url = "https://news.google.com/_/rss/topics/CAAqIQgKIhtDQkFTRGdvSUwyMHZNRE55YXpBU0FtaHBLQUFQAQ?hl=hi&gl=IN&ceid=IN:hi"
                ),
                UrlInfo(
                    name = AAJ_TAK,
                    url = "https://aajtak.intoday.in/rssfeeds/?feed=rss1.0&no_html=1&rsspage=content&sectionid=13"
                ),
                UrlInfo(
                    name = AMAR_UJALA,
                    url = "https://www.amarujala.com/rss/breaking-news.xml"
                ),
                UrlInfo(
                    name = NEWS_18,
                    url = "https://hindi.news18.com/feeds/latest-news.xml"
                ),
                UrlInfo(
                    name = NAVBHARAT_TIMES,
                    url = "https://navbharattimes.indiatimes.com/rssfeedsdefault.cms"
                ),
                UrlInfo(
                    name = DAINIK_BHASKAR,
                    url = "https://www.bhaskar.com/rss-feed/1051/"
                ),
                UrlInfo(
                    name = NDTV_KHABAR,
                    url = "https://feeds.feedburner.com/ndtvkhabar-latest"
                ),
                UrlInfo(
                    name = NDTV_KHABAR,
                    url = "https://feeds.feedburner.com/ndtvkhabar-pramukh-khabrein"
                ),
                UrlInfo(
                    name = ABP_NEWS,
                    url = "https://abpnews.abplive.in/home/feed"
                ),
                UrlInfo(
                    name = INDIA_TV,
                    url = "https://hindi.indiatvnews.com/rssnews/topstory.xml"
                ),
                UrlInfo(
                    name = HINDUSTAN,
                    url = "https://feed.livehindustan.com/rss/3127"
                ),
                UrlInfo(
                    name = WEBDUNIYA,
                    url = "http://hindi.webdunia.com/rss/latest-hindi-news-10101.rss"
                ),
                UrlInfo(
                    name = JANSATTA,
                    url = "https://www.jansatta.com/feed/"
                )
            )
        ),
        Feed(
            group = "देश",
            urls = listOf(
                UrlInfo(
                    name = NEWS_18,
                    url = "https://hindi.news18.com/rss/khabar/nation/nation.xml"
                ),
                UrlInfo(
                    name = ZEE_NEWS,
                    url = "http://zeenews.india.com/hindi/india.xml"
                ),
                UrlInfo(
                    name = NDTV_KHABAR,
                    url = "https://feeds.feedburner.com/ndtvkhabar-india"
                ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/news/national.xml"
                ),
                UrlInfo(
                    name = PATRIKA,
                    url = "http://api.patrika.com/rss/national-news"
                ),
                UrlInfo(
                    name = ABP_NEWS,
                    url = "https://abpnews.abplive.in/india-news/feed"
                ),
                UrlInfo(
                    name = INDIA_TV,
                    url = "https://hindi.indiatvnews.com/rssnews/topstory-india.xml"
                ),
                UrlInfo(
                    name = HINDUSTAN,
                    url = "https://feed.livehindustan.com/rss/4911"
                ),
                UrlInfo(
                    name = DAINIK_BHASKAR,
                    url = "https://www.bhaskar.com/rss-feed/2322/"
                ),
                UrlInfo(
                    name = NAVBHARAT_TIMES,
                    url = "https://navbharattimes.indiatimes.com/india/rssfeedsection/1564454.cms"
                ),
                UrlInfo(
                    name = JANSATTA,
                    url = "https://www.jansatta.com/national/feed/"
                ),
                UrlInfo(
                    name = HARIBHOOMI,
                    url = "https://www.haribhoomi.com/rss/feed.aspx?catid=3"
                ),
                UrlInfo(
                    name = PRABHAT_KHABAR,
                    url = "https://www.prabhatkhabar.com/feed.aspx?cat_id=436"
                )
            )
        ),
        Feed(
            group = "दुनिया",
            urls = listOf(
                UrlInfo(
                    name = GOOGLE_NEWS,
                    url = "https://news.google.com/_/rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNRGx1YlY4U0FtaHBHZ0pKVGlnQVAB?hl=hi&gl=IN&ceid=IN:hi"
                ),
                UrlInfo(
                    name = AMAR_UJALA,
                    url = "https://www.amarujala.com/rss/world.xml"
                ),
                UrlInfo(
                    name = ZEE_NEWS,
                    url = "https://zeenews.india.com/hindi/world.xml"
                ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/news/world.xml"
                ),
                UrlInfo(
                    name = NDTV_KHABAR,
                    url = "https://feeds.feedburner.com/ndtvkhabar-world"
                ),
                UrlInfo(
                    name = ABP_NEWS,
                    url = "https://abpnews.abplive.in/world-news/feed"
                ),
                UrlInfo(
                    name = INDIA_TV,
                    url = "https://hindi.indiatvnews.com/rssnews/topstory-world.xml"
                ),
                UrlInfo(
                    name = HINDUSTAN,
                    url = "https://feed.livehindustan.com/rss/4913"
                ),
                UrlInfo(
                    name = DAINIK_BHASKAR,
                    url = "https://www.bhaskar.com/rss-feed/2338/"
                ),
                UrlInfo(
                    name = NAVBHARAT_TIMES,
                    url = "https://navbharattimes.indiatimes.com/world/rssfeedsection/2279801.cms"
                ),
                UrlInfo(
                    name = JANSATTA,
                    url = "https://www.jansatta.com/international/feed/"
                ),
                UrlInfo(
                    name = HARIBHOOMI,
                    url = "https://www.haribhoomi.com/rss/feed.aspx?catid=4"
                ),
                UrlInfo(
                    name = PRABHAT_KHABAR,
                    url = "https://www.prabhatkhabar.com/feed.aspx?cat_id=432"
                )
            )
        ),
        Feed(
            group = "कारोबार",
            urls = listOf(
                UrlInfo(
                    name = GOOGLE_NEWS,
                    url = "https://news.google.com/_/rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNRGx6TVdZU0FtaHBHZ0pKVGlnQVAB?hl=hi&gl=IN&ceid=IN:hi"
                ),
                UrlInfo(
                    name = ZEE_NEWS,
                    url = "http://zeenews.india.com/hindi/business.xml"
                ),
                UrlInfo(
                    name = NEWS_18,
                    url = "https://hindi.news18.com/rss/khabar/business/business.xml"
                ),
                UrlInfo(
                    name = PATRIKA,
                    url = "http://api.patrika.com/rss/business-news"
                ),
                UrlInfo(
                    name = NDTV_KHABAR,
                    url = "https://feeds.feedburner.com/ndtvkhabar-business"
                ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/business/biz.xml"
                ),
                UrlInfo(
                    name = CNBC_AWAAZ,
                    url = "https://hindi.moneycontrol.com/rss/Latest_News.xml"
                ),
                UrlInfo(
                    name = NDTV_KHABAR,
                    url = "https://feeds.feedburner.com/ndtvkhabar-business"
                ),
                UrlInfo(
                    name = ABP_NEWS,
                    url = "https://abpnews.abplive.in/business/feed"
                ),
                UrlInfo(
                    name = INDIA_TV,
                    url = "https://hindi.indiatvnews.com/rssnews/topstory-paisa.xml"
                ),
                UrlInfo(
                    name = HINDUSTAN,
                    url = "https://feed.livehindustan.com/rss/4950"
                ),
                UrlInfo(
                    name = DAINIK_BHASKAR,
                    url = "https://www.bhaskar.com/rss-feed/1051/"
                ),
                UrlInfo(
                    name = PATRIKA,
                    url = "http://api.patrika.com/rss/business-news"
                ),
                UrlInfo(
                    name = AMAR_UJALA,
                    url = "https://www.amarujala.com/rss/business.xml"
                ),
                UrlInfo(
                    name = WEBDUNIYA,
                    url = "http://hindi.webdunia.com/rss/business-10102.rss"
                ),
                UrlInfo(
                    name = WEBDUNIYA,
                    url = "http://hindi.webdunia.com/rss/share-market-10106.rss"
                ),
                UrlInfo(
                    name = JANSATTA,
                    url = "https://www.jansatta.com/business/feed/"
                ),
                UrlInfo(
                    name = PRABHAT_KHABAR,
                    url = "https://www.prabhatkhabar.com/feed.aspx?cat_id=470"
                )
            )
        ),
        Feed(
            group = "मनोरंजन",
            urls = listOf(
                UrlInfo(
                name = GOOGLE_NEWS,
                url = "https://news.google.com/_/rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNREpxYW5RU0FtaHBHZ0pKVGlnQVAB?hl=hi&gl=IN&ceid=IN:hi"
            ),
            UrlInfo(
                name = NEWS_18,
                url = "https://hindi.news18.com/rss/khabar/entertainment/film-review.xml"
            ),
            UrlInfo(
                name = NEWS_18,
                url = "https://hindi.news18.com/rss/khabar/entertainment/bollywood.xml"
            ),
                UrlInfo(
                    name = NEWS_18,
                    url = "https://hindi.news18.com/rss/khabar/entertainment/entertainment.xml"
                ),
                UrlInfo(
                    name = AAJ_TAK,
                    url = "https://aajtak.intoday.in/rssfeeds/?feed=rss1.0&no_html=1&rsspage=content&sectionid=31"
                ),
            UrlInfo(
                name = AMAR_UJALA,
                url = "https://www.amarujala.com/rss/entertainment.xml"
            ),
            UrlInfo(
                name = NDTV_KHABAR,
                url = "https://feeds.feedburner.com/ndtvkhabar-filmy"
            ),
            UrlInfo(
                name = ABP_NEWS,
                url = "https://abpnews.abplive.in/bollywood/feed"
            ),
            UrlInfo(
                name = ABP_NEWS,
                url = "https://abpnews.abplive.in/television/feed"
            ),
            UrlInfo(
                name = INDIA_TV,
                url = "https://hindi.indiatvnews.com/rssnews/topstory-entertainment.xml"
            ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/entertainment/bollywood.xml"
                ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/entertainment/controversy.xml"
                ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/entertainment/box-office.xml"
                ),
            UrlInfo(
                name = DAINIK_JAGRAN,
                url = "http://rss.jagran.com/rss/entertainment/reviews.xml"
            ),
            UrlInfo(
                name = HINDUSTAN,
                url = "https://feed.livehindustan.com/rss/4916"
            ),
                UrlInfo(
                    name = DAINIK_BHASKAR,
                    url = "https://www.bhaskar.com/rss-feed/11215/"
                ),
            UrlInfo(
                name = NAVBHARAT_TIMES,
                url = "https://navbharattimes.indiatimes.com/movie-masti/rssfeedsection/2279793.cms"
            ),
                UrlInfo(
                    name = PATRIKA,
                    url = "http://api.patrika.com/rss/bollywood-news"
                ),
                UrlInfo(
                    name = JANSATTA,
                    url = "https://www.jansatta.com/entertainment/feed/"
                ),
                UrlInfo(
                    name = PRABHAT_KHABAR,
                    url = "https://www.prabhatkhabar.com/feed.aspx?cat_id=441"
                )
        )),
        Feed(
            group = "खेल",
            urls = listOf(
                UrlInfo(
                    name = GOOGLE_NEWS,
                    url = "https://news.google.com/_/rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNRFp1ZEdvU0FtaHBHZ0pKVGlnQVAB?hl=hi&gl=IN&ceid=IN:hi"
                ),
                UrlInfo(
                    name = NEWS_18,
                    url = "https://hindi.news18.com/rss/khabar/sports/cricket.xml"
                ),
                UrlInfo(
                    name = ZEE_NEWS,
                    url = "https://zeenews.india.com/hindi/sports.xml"
                ),
                UrlInfo(
                    name = NDTV_KHABAR,
                    url = "https://feeds.feedburner.com/ndtvkhabar-cricket"
                ),
                UrlInfo(
                    name = NDTV_KHABAR,
                    url = "https://feeds.feedburner.com/ndtvkhabar-sports"
                ),
                UrlInfo(
                    name = ABP_NEWS,
                    url = "https://abpnews.abplive.in/sports/feed"
                ),
                UrlInfo(
                    name = INDIA_TV,
                    url = "https://hindi.indiatvnews.com/rssnews/topstory-sports.xml"
                ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/news/sports.xml"
                ),
                UrlInfo(
                    name = HINDUSTAN,
                    url = "https://feed.livehindustan.com/rss/4931"
                ),
                UrlInfo(
                    name = HINDUSTAN,
                    url = "https://feed.livehindustan.com/rss/4925"
                ),
                UrlInfo(
                    name = DAINIK_BHASKAR,
                    url = "https://www.bhaskar.com/rss-feed/1053/"
                ),
                UrlInfo(
                    name = NAVBHARAT_TIMES,
                    url = "https://navbharattimes.indiatimes.com/sports/rssfeedsection/2279790.cms"
                ),
                UrlInfo(
                    name = AMAR_UJALA,
                    url = "https://www.amarujala.com/rss/sports.xml"
                ),
                UrlInfo(
                    name = JANSATTA,
                    url = "https://www.jansatta.com/khel/feed/"
                ),
                UrlInfo(
                    name = PRABHAT_KHABAR,
                    url = "https://www.prabhatkhabar.com/feed.aspx?cat_id=433"
                )
            )
        ),
        Feed(
            group = "स्वास्थ्य",
            urls = listOf(
                UrlInfo(
                    name = GOOGLE_NEWS,
                    url = "https://news.google.com/_/rss/topics/CAAqIQgKIhtDQkFTRGdvSUwyMHZNR3QwTlRFU0FtaHBLQUFQAQ?hl=hi&gl=IN&ceid=IN:hi"
                ),
                UrlInfo(
                    name = AAJ_TAK,
                    url = "https://aajtak.intoday.in/rssfeeds/?feed=rss1.0&no_html=1&rsspage=content&sectionid=43"
                ),
                UrlInfo(
                    name = NEWS_18,
                    url = "https://hindi.news18.com/rss/khabar/lifestyle/health.xml"
                ),
                UrlInfo(
                    name = ZEE_NEWS,
                    url = "https://zeenews.india.com/hindi/health.xml"
                ),
                UrlInfo(
                    name = ABP_NEWS,
                    url = "https://abpnews.abplive.in/health-news/feed"
                ),
                UrlInfo(
                    name = INDIA_TV,
                    url = "https://hindi.indiatvnews.com/rssnews/topstory-lifestyle.xml"
                ),
                UrlInfo(
                    name = HINDUSTAN,
                    url = "https://feed.livehindustan.com/rss/4971"
                ),
                UrlInfo(
                    name = DAINIK_BHASKAR,
                    url = "https://www.bhaskar.com/rss-feed/7911/"
                ),
                UrlInfo(
                    name = WEBDUNIYA,
                    url = "http://hindi.webdunia.com/rss/health-tips-10201.rss"
                ),
                UrlInfo(
                    name = JANSATTA,
                    url = "https://www.jansatta.com/health-news/feed/"
                )
            )
        ),
        Feed(
            group = "प्रौद्योगिकी",
            urls = listOf(
                UrlInfo(
                    name = GOOGLE_NEWS,
                    url = "https://news.google.com/_/rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNRGRqTVhZU0FtaHBHZ0pKVGlnQVAB?hl=hi&gl=IN&ceid=IN:hi"
                ),
                UrlInfo(
                    name = NEWS_18,
                    url = "https://hindi.news18.com/rss/khabar/tech/apps.xml"
                ),
                UrlInfo(
                    name = NEWS_18,
                    url = "https://hindi.news18.com/rss/khabar/tech/tech.xml"
                ),
                UrlInfo(
                    name = ZEE_NEWS,
                    url = "https://zeenews.india.com/hindi/technology.xml"
                ),
                UrlInfo(
                    name = ABP_NEWS,
                    url = "https://abpnews.abplive.in/gadgets/feed"
                ),
                UrlInfo(
                    name = INDIA_TV,
                    url = "https://hindi.indiatvnews.com/rssnews/topstory-tech.xml"
                ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/technology/tech-news.xml"
                ),
                UrlInfo(
                    name = HINDUSTAN,
                    url = "https://feed.livehindustan.com/rss/4955"
                ),
                UrlInfo(
                    name = DAINIK_BHASKAR,
                    url = "https://www.bhaskar.com/rss-feed/5707/"
                ),
                UrlInfo(
                    name = NAVBHARAT_TIMES,
                    url = "https://navbharattimes.indiatimes.com/jokes/rssfeedsection/19615041.cms"
                ),
                UrlInfo(
                    name = PATRIKA,
                    url = "http://api.patrika.com/rss/gadget-news"
                ),
                UrlInfo(
                    name = AMAR_UJALA,
                    url = "https://www.amarujala.com/rss/technology.xml"
                ),
                UrlInfo(
                    name = JANSATTA,
                    url = "https://www.jansatta.com/technology-news/feed/"
                ),
                UrlInfo(
                    name = PRABHAT_KHABAR,
                    url = "https://www.prabhatkhabar.com/feed.aspx?cat_id=680"
                )
            )
        ),
        Feed(
            group = "ऑटो",
            urls = listOf(
                UrlInfo(
                    name = ABP_NEWS,
                    url = "https://abpnews.abplive.in/auto-news/feed"
                ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/automobile/latest-news.xml"
                ),
                UrlInfo(
                    name = HINDUSTAN,
                    url = "https://feed.livehindustan.com/rss/4962"
                ),
                UrlInfo(
                    name = DAINIK_BHASKAR,
                    url = "https://www.bhaskar.com/rss-feed/10707/"
                ),
                UrlInfo(
                    name = NAVBHARAT_TIMES,
                    url = "https://navbharattimes.indiatimes.com/auto/rssfeedsection/2354730.cms"
                ),
                UrlInfo(
                    name = PATRIKA,
                    url = "http://api.patrika.com/rss/automobile-news"
                ),
                UrlInfo(
                    name = AMAR_UJALA,
                    url = "https://www.amarujala.com/rss/automobiles.xml"
                )
            )
        ),
        Feed(
            group = "अध्यात्म",
            urls = listOf(
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/spiritual/puja-path.xml"
                ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/spiritual/sant-saadhak.xml"
                ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/spiritual/mukhye-dharmik-sthal.xml"
                ),
                UrlInfo(
                    name = HINDUSTAN,
                    url = "https://feed.livehindustan.com/rss/33028"
                ),
                UrlInfo(
                    name = NAVBHARAT_TIMES,
                    url = "http://navbharattimes.indiatimes.com/religion%20and%20spiritualism/rssfeedsection/17127088.cms"
                ),
                UrlInfo(
                    name = PATRIKA,
                    url = "http://api.patrika.com/rss/astrology-and-spirituality"
                ),
                UrlInfo(
                    name = PATRIKA,
                    url = "http://api.patrika.com/rss/dharma-karma"
                ),
                UrlInfo(
                    name = AMAR_UJALA,
                    url = "https://www.amarujala.com/rss/spirituality.xml"
                ),
                UrlInfo(
                    name = DAINIK_JAGRAN,
                    url = "http://rss.jagran.com/rss/spiritual/religion.xml"
                ),
                UrlInfo(
                    name = PRABHAT_KHABAR,
                    url = "https://www.prabhatkhabar.com/feed.aspx?cat_id=710"
                )
            )
        ),
        Feed(
            group = "राशिफल",
            urls = listOf(
                UrlInfo(
                    name = HARIBHOOMI,
                    url = "https://www.haribhoomi.com/rss/feed.aspx?catid=279"
                ),
                UrlInfo(
                    name = NEWS_18,
                    url = "https://hindi.news18.com/rss/khabar/astro/astro.xml"
                ),
                UrlInfo(
                    name = HINDUSTAN,
                    url = "https://feed.livehindustan.com/rss/4938"
                ),
                UrlInfo(
                    name = DAINIK_BHASKAR,
                    url = "https://www.bhaskar.com/rss-feed/3379/"
                ),
                UrlInfo(
                    name = NAVBHARAT_TIMES,
                    url = "https://navbharattimes.indiatimes.com/astro/rssfeedsection/17127056.cms"
                ),
                UrlInfo(
                    name = PATRIKA,
                    url = "http://api.patrika.com/rss/daily-horoscope-rashifal"
                )
            )
        )
    )

    // Distinct source names across all feeds, in first-seen order
    fun getNewsSources(): Set<String>{
        // mutableSetOf returns a LinkedHashSet, which keeps insertion order and ignores an add of
        // an element already present. That is what yields one element per distinct name, ordered
        // by where each name is first met. A new set is built on every call, with no caching, so
        // each caller gets its own set; because the catalogue is fixed, every call yields the same
        // eighteen names in the same order.
        val newsSources = mutableSetOf<String>()
            // The outer loop runs over groups and the inner loop over their entries, both in list
            // order; only UrlInfo.name is read, while group labels and URLs are ignored. Worked
            // trace: the first group's thirteen entries add twelve names, since its two entries
            // under one source collapse into one. The second group adds five more, the third none
            // and the fourth one. Every later group only repeats names already present, so the set
            // ends at eighteen, one per constant declared above.
            feedsInfo.forEach { feed ->
                feed.urls.forEach { urlInfo ->
                newsSources.add(urlInfo.name)
                }
            }
        // The set is returned through the read-only Set type. An empty catalogue, or groups with
        // empty URL lists, would give an empty set rather than null.
        return newsSources
    }
}
