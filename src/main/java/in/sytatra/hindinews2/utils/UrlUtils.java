/*
 * Returns the text after the first url= marker of a link, or the link unchanged.
 */
package in.sytatra.hindinews2.utils;

public class UrlUtils {

    public static String getShortLink(String url) {
        int start = url.indexOf("url=");
        if (start != StringUtils.INDEX_NOT_FOUND) {
            url = url.substring(start + 4, url.length());
        }
        return url;
    }

}
