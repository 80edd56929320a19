package unnamed;

import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * Finds the link in text shared from another app, e.g. "Title http://a.b/c" gives "http://a.b/c".
 */
public final class UrlUtils {

    /**
     * The first web address in the text, or "" when there is none.
     */
    public static String extractUrl(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
