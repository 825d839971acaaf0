/*
 * Holds the fixed RSS feed addresses for the app's news sections and builds a request URL from a
 * section index and a sort value.
 */
package in.sytatra.hindinews2.feeds_and_urls;

public class GoogleRssFeeds {

    /**
     * Equals the length of urls, so valid section indices run from 0 to 7.
     */
    public static final int NO_OF_NEWS_SECTIONS = 8;
    /**
     * Index 0, which selects URL_1.
     */
    public static final int HEADLINES_ID = 0;

    private static final String URL_1 =
            "https://news.google.com/_/rss/topics/CAAqIQgKIhtDQkFTRGdvSUwyMHZNRE55YXpBU0FtaHBLQUFQAQ?hl=hi&gl=IN&ceid=IN:hi";
    private static final String URL_2 =
            "https://news.google.com/_/rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNRGx1YlY4U0FtaHBHZ0pKVGlnQVAB?hl=hi&gl=IN&ceid=IN:hi";
    private static final String URL_3 =
            "https://news.google.com/_/rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNRGx6TVdZU0FtaHBHZ0pKVGlnQVAB?hl=hi&gl=IN&ceid=IN:hi";
    private static final String URL_4 =
            "https://news.google.com/_/rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNREpxYW5RU0FtaHBHZ0pKVGlnQVAB?hl=hi&gl=IN&ceid=IN:hi";
    private static final String URL_5 =
            "https://news.google.com/_/rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNRFp1ZEdvU0FtaHBHZ0pKVGlnQVAB?hl=hi&gl=IN&ceid=IN:hi";
    private static final String URL_6 =
            "https://news.google.com/_/rss/topics/CAAqIQgKIhtDQkFTRGdvSUwyMHZNR3QwTlRFU0FtaHBLQUFQAQ?hl=hi&gl=IN&ceid=IN:hi";
    private static final String URL_7 =
            "https://news.google.com/_/rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNRGRqTVhZU0FtaHBHZ0pKVGlnQVAB?hl=hi&gl=IN&ceid=IN:hi";
    /**
     * Unlike the others, this is a search query rather than a topic feed.
     */
    private static final String URL_8 =
            "https://news.google.com/_/rss/search?q=%E0%A4%B0%E0%A4%BE%E0%A4%B6%E0%A4%BF%E0%A4%AB%E0%A4%B2+&hl=hi&gl=IN&ceid=IN:hi";

    private static final String[] urls = new String[]{URL_1, URL_2, URL_3, URL_4, URL_5, URL_6, URL_7, URL_8};

    /**
     * Example: url(2, 1) returns URL_3 followed by &sort=1. An index outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String url(int newsSection, int sortBy) {
        return urls[newsSection] + "&sort=" + sortBy;
    }

    /**
     * Private, so the class is used only through its static members.
     */
    private GoogleRssFeeds() { }
}
