package in.sytatra.hindinews2.sync_rss_feed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: serves src/test/resources/feeds for some of FeedsInfo's URLs; any other http(s) URL fails as an
 * unknown host, so nothing reaches the network. In a feed {N} is N hours ago with its zone, {NL} local, no zone.
 * The JVM takes one URLStreamHandlerFactory: a system property tells test classes of other Robolectric
 * sandboxes (class loaders) in this JVM that it is installed.
 */
public final class LocalFeeds {
    private static final Map<String, String> FEEDS = Map.of(
            "https://news.google.com/_/rss/topics/CAAqIQgKIhtDQkFTRGdvSUwyMHZNRE55YXpBU0FtaHBLQUFQAQ?hl=hi&gl=IN&ceid=IN:hi", "google.xml",
            "https://abpnews.abplive.in/home/feed", "abp.xml",
            "https://abpnews.abplive.in/world-news/feed", "abp.xml",
            "http://rss.jagran.com/rss/news/world.xml", "jagran.xml",
            "https://www.amarujala.com/rss/world.xml", "empty.xml");

    private LocalFeeds() {
    }

    public static synchronized void install() {
        if (System.getProperty("hindinews2.localFeeds") != null) return;
        URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                String feed = FEEDS.get(url.toString());
                if (feed == null) {
                    throw new UnknownHostException(url.getHost()) {
                        @Override
                        public synchronized Throwable fillInStackTrace() {
                            return this; // the worker prints it: one line
                        }
                    };
                }
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(feed(feed).getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
        System.setProperty("hindinews2.localFeeds", "installed");
    }

    private static String feed(String name) {
        String text = new Scanner(LocalFeeds.class.getResourceAsStream("/feeds/" + name), "UTF-8").useDelimiter("\\A").next();
        Matcher m = Pattern.compile("\\{(\\d+)(L?)\\}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String pattern = "EEE, dd MMM yyyy HH:mm:ss" + (m.group(2).isEmpty() ? " Z" : "");
            Date date = new Date(System.currentTimeMillis() - Long.parseLong(m.group(1)) * 3600_000L);
            m.appendReplacement(out, new SimpleDateFormat(pattern, Locale.ENGLISH).format(date));
        }
        return m.appendTail(out).toString();
    }
}
