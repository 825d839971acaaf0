/*
 * Checks the RSS parsing used on the download path: RssParserFactory's choice of parser per feed
 * URL, how each parser fills a NewsItem's imgSrc, description and pubDate from an RssItem,
 * DateTimeUtils.parseDate's formats and StringUtils.isTextHindi. Each test runs with the default
 * zone set to Asia/Kolkata and restored afterwards, because times with no zone are read in the
 * default zone. The at helper turns an ISO-8601 time with an offset into epoch milliseconds for
 * comparison.
 */
package in.sytatra.hindinews2.sync_rss_feed.rss_parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.sytatra.hindinews2.recyclerview.item.NewsItem;
import in.sytatra.hindinews2.sync_rss_feed.rss_item.RssItem;
import in.sytatra.hindinews2.utils.DateTimeUtils;
import in.sytatra.hindinews2.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.OffsetDateTime;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RssParsersTest {
    private TimeZone zone;

    // The readers' zone: a time read as local then differs from the same digits read as GMT.
    @Before
    public void indianTime() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(zone);
    }

    private static long at(String time) {
        return OffsetDateTime.parse(time).toInstant().toEpochMilli();
    }

    private static NewsItem parse(RssParser parser, String description, String pubDate) throws Exception {
        RssItem item = new RssItem();
        item.setDescription(description);
        item.setPubDate(pubDate);
        // Only description and pubDate are set; the other RssItem fields keep their defaults.
        return parser.getNewsItems(item);
    }

    private static String image(String image, String fullImage, String mediaContent) throws Exception {
        RssItem item = new RssItem();
        item.setImage(image);
        item.setFullImage(fullImage);
        item.setMediaContent(mediaContent);
        // GoogleNewsRssParser is used here to exercise the base parser's image choice.
        return new GoogleNewsRssParser().getNewsItems(item).imgSrc;
    }

    private static Class<?> parserFor(String url) {
        return RssParserFactory.INSTANCE.getRssParser(url).getClass();
    }

    @Test
    public void factoryPicksParserByHost() {
        assertEquals(JagranRssParser.class, parserFor("http://rss.jagran.com/rss/news/world.xml"));
        assertEquals(AbpNewsRssParser.class, parserFor("https://abpnews.abplive.in/world-news/feed"));
        assertEquals(ExtractImageFromDescriptionParser.class, parserFor("https://hindi.news18.com/rss/khabar/nation/nation.xml"));
        assertEquals(GoogleNewsRssParser.class, parserFor("https://www.amarujala.com/rss/world.xml"));
    }

    @Test
    public void baseParserTakesImageElseFullImageElseMediaContent() throws Exception {
        assertEquals("i.jpg", image("i.jpg", "f.jpg", "m.jpg"));
        // An empty string counts as absent, so the next source is taken.
        assertEquals("f.jpg", image("", "f.jpg", "m.jpg"));
        assertEquals("m.jpg", image("", "", "m.jpg"));
    }

    @Test
    public void extractImageParserTakesFirstImgAndBodyTextElseLeavesDescription() throws Exception {
        ExtractImageFromDescriptionParser parser = new ExtractImageFromDescriptionParser();
        // Only the first img is used, and the tags are stripped from the rest of the text.
        NewsItem news = parse(parser, "<p>पहली <b>ख़बर</b></p><img src=\"a.jpg\"><img src=\"b.jpg\">", "");
        assertEquals("a.jpg", news.imgSrc);
        assertEquals("पहली ख़बर", news.description);
        // With no img, imgSrc is empty and the description is kept as it came, tags included.
        news = parse(parser, "<p>बिना चित्र</p>", "");
        assertEquals("", news.imgSrc);
        assertEquals("<p>बिना चित्र</p>", news.description);
    }

    @Test
    public void jagranParserMakesProtocolRelativeSrcHttpFirst() throws Exception {
        NewsItem news = parse(new JagranRssParser(), "<img src=//img.jagran.com/a.jpg> जागरण", "");
        assertEquals("http://img.jagran.com/a.jpg", news.imgSrc);
        assertEquals("जागरण", news.description);
    }

    @Test
    public void abpParserStripsEscapedNonHindiTagsAndReadsItsGmtAsLocalTime() throws Exception {
        NewsItem news = parse(new AbpNewsRssParser(),
                "<img src=\"a.jpg\"/>&lt;p&gt;&lt;span title=\"ख़बर\"&gt;विवरण&lt;/span&gt;&lt;/p&gt;",
                "Wed, 06 Mar 2019 05:26:00 GMT");
        assertEquals("a.jpg", news.imgSrc);
        // After unescaping, <p>, </span> and </p> are dropped while the opening span tag, whose
        // attribute holds Devanagari, is kept.
        assertEquals("<span title=\"ख़बर\">विवरण", news.description);
        // 05:26 labelled GMT is read as 05:26 Indian time, that is 23:56 UTC the day before, 5.5
        // hours earlier than a true GMT reading.
        assertEquals(at("2019-03-06T05:26:00+05:30"), news.pubDate);
    }

    @Test
    public void parseDateTriesItsFormatsInOrderElseGivesZero() {
        DateTimeUtils dates = DateTimeUtils.INSTANCE;
        // First format, with the zone: the last one (no zone) would read these digits as local time.
        assertEquals(at("2019-03-06T05:26:00Z"), dates.parseDate("Wed, 06 Mar 2019 05:26:00 GMT"));
        // A 12-hour time with no zone is read in the default zone: 01:38 PM is 13:38 at +05:30.
        assertEquals(at("2019-03-06T13:38:00+05:30"), dates.parseDate("Wednesday, March 06, 2019 01:38 PM"));
        // The JVM's Z takes +0530, not Android's +05:30.
        assertEquals(at("2017-08-02T20:01:08+05:30"), dates.parseDate("2017-08-02 20:01:08+0530"));
        assertEquals(at("2019-03-06T12:19:33+05:30"), dates.parseDate("2019-03-06T12:19:33+0530"));
        assertEquals(at("2019-03-06T07:32:26Z"), dates.parseDate("6 Mar 2019 07:32:26 GMT"));
        // A two-digit year, 19, is read as 2019, and no space follows the comma.
        assertEquals(at("2019-03-06T07:32:26+05:30"), dates.parseDate("Wed,06 Mar 19 07:32:26 +0530"));
        // The first case's digits with no zone come out 5.5 hours earlier than that case.
        assertEquals(at("2019-03-06T05:26:00+05:30"), dates.parseDate("Wed, 06 Mar 2019 05:26:00"));
        // Text that matches no format gives 0 rather than an exception.
        assertEquals(0, dates.parseDate("कल शाम"));
    }

    @Test
    public void hindiTextHasADevanagariLetter() {
        assertTrue(StringUtils.isTextHindi("दिल्ली में बारिश"));
        // One Devanagari letter among Latin letters and digits is enough.
        assertTrue(StringUtils.isTextHindi("IPL 2020: धोनी"));
        assertFalse(StringUtils.isTextHindi("Rain in Delhi"));
        assertFalse(StringUtils.isTextHindi(""));
    }
}
