/*
 * Builds a fixed, ordered list of news-site entries in four groups. Each group is a
 * NewsSiteHeadingItem followed by NewsSiteItem entries, and each entry pairs a display name with a
 * drawable resource and a web address. The order in which items are added is the order of the
 * returned list.
 */
package in.sytatra.hindinews2.feeds_and_urls;

import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.recyclerview.item.Item;
import in.sytatra.hindinews2.recyclerview.item.NewsSiteHeadingItem;
import in.sytatra.hindinews2.recyclerview.item.NewsSiteItem;

import java.util.ArrayList;
import java.util.List;

public class NewsSites {

    /**
     * A new ArrayList is built on every call and no state is shared, so a caller may change the
     * list without affecting later calls.
     */
    public static List<Item> getList () {
        List<Item> list = new ArrayList<>();

        // First heading. Each heading starts a group that runs until the next heading.
        list.add(new NewsSiteHeadingItem("समाचार पत्र"));

        // Each entry passes the visible name, the logo drawable and a web address, in that
        // constructor order.
        list.add(new NewsSiteItem("दैनिक जागरण", R.drawable.dainik_jagran, "http://www.jagran.com"));
        list.add(new NewsSiteItem("Live हिन्दुस्तान", R.drawable.hindustan, "http://www.livehindustan.com"));
        list.add(new NewsSiteItem("दैनिक भास्कर", R.drawable.bhaskar, "http://www.bhaskar.com/"));
        list.add(new NewsSiteItem("नवभारत टाइम्स", R.drawable.navbharat, "http://navbharattimes.indiatimes.com/"));
        list.add(new NewsSiteItem("राजस्थान पत्रिका", R.drawable.rajasthanpatrika, "http://rajasthanpatrika.patrika.com/"));
        list.add(new NewsSiteItem("अमर उजाला", R.drawable.amarujala, "http://www.amarujala.com/"));
        list.add(new NewsSiteItem("बीबीसी", R.drawable.bbc, "http://www.bbc.com/hindi"));
        list.add(new NewsSiteItem("जनसत्ता", R.drawable.jansatta, "http://www.jansatta.com/"));
        list.add(new NewsSiteItem("हरिभूमि", R.drawable.haribhoomi, "http://www.haribhoomi.com/"));
        list.add(new NewsSiteItem("प्रभात खबर", R.drawable.prabhat, "http://www.prabhatkhabar.com/"));
        list.add(new NewsSiteItem("वेबदुनिया", R.drawable.webdunia, "http://www.webdunia.com/"));

        // Second heading, for news channels.
        list.add(new NewsSiteHeadingItem("समाचार चैनल"));

        list.add(new NewsSiteItem("आज तक", R.drawable.aajtak, "https://aajtak.intoday.in/livetv.html"));
        list.add(new NewsSiteItem("ABP news", R.drawable.abp, "http://abpnews.abplive.in/live-tv"));
        list.add(new NewsSiteItem("NDTV इंडिया", R.drawable.ndtv, "https://khabar.ndtv.com/videos/live/channel/ndtvindia"));
        list.add(new NewsSiteItem("Zee News", R.drawable.zeenews, "http://zeenews.india.com/hindi/live-tv"));
        // The name is written as Unicode escapes, which give an ordinary String, no different at
        // runtime from a literal name.
        list.add(new NewsSiteItem("\u0928\u094d\u092f\u0942\u091c\u093c24", R.drawable.news24, "http://hindi.news24online.com/p/live-tv-92/"));
        list.add(new NewsSiteItem("India TV", R.drawable.indiatv, "https://www.indiatvnews.com/livetv"));
        list.add(new NewsSiteItem("IBN7", R.drawable.news18, "https://hindi.news18.com/livetv/"));
        list.add(new NewsSiteItem("News Nation", R.drawable.newsnation, "http://www.newsnation.in/livevideo"));
        list.add(new NewsSiteItem("समय Live", R.drawable.samaylive, "http://www.samaylive.com/live-tv-sahara-samay.html"));

        // Third heading, also written in escapes; it opens a group of two entries.
        list.add(new NewsSiteHeadingItem("\u092c\u093f\u095b\u0928\u0947\u0938 \u091a\u0948\u0928\u0932"));

        list.add(new NewsSiteItem("CNBC \u0906\u0935\u093e\u091c\u093c", R.drawable.cnbc, "http://hindi.moneycontrol.com/tv/"));
        list.add(new NewsSiteItem("Zee \u092c\u093f\u095b\u0928\u0947\u0938", R.drawable.zee_business, "http://www.zeebiz.com/live-tv"));

        // Last heading; its five entries end the list.
        list.add(new NewsSiteHeadingItem("प्रादेशिक चैनल"));

        list.add(new NewsSiteItem("ETV उत्तर प्रदेश/ उत्तराखंड", R.drawable.etv_up_ut, "https://hindi.news18.com/livetv/etv-uttar-pradesh-uttarakhand/"));
        list.add(new NewsSiteItem("ETV राजस्थान", R.drawable.etv_rajasthan, "https://hindi.news18.com/livetv/etv-rajasthan/"));
        list.add(new NewsSiteItem("News18 पंजाब/ हरियाणा/ हिमाचल प्रदेश", R.drawable.news18_pun_har_him, "https://punjab.news18.com/live-tv/"));
        list.add(new NewsSiteItem("ETV बिहार/ झारखंड", R.drawable.etv_bihar_jharkhand, "https://hindi.news18.com/livetv/etv-bihar-jharkhand/"));
        list.add(new NewsSiteItem("ETV \u092e\u0927\u094d\u092f \u092a\u094d\u0930\u0926\u0947\u0936/ \u091b\u0924\u094d\u0924\u0940\u0938\u0917\u0922\u093c", R.drawable.etv_mp_cg, "https://hindi.news18.com/livetv/etv-madhya-pradesh-chhattisgarh/"));

        // Holds 31 items: 4 headings and 27 site entries, in the order they were added.
        return list;
    }
}
