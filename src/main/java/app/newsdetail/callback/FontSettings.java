/*
 * Holds the reader's font size, loaded from the news preferences, together with article display
 * fields, and checks whether a URL is a fast-mode URL.
 */
package app.newsdetail.callback;

import android.net.Uri;

import app.rx.SharedPrefsHelper;

public class FontSettings {

    public int fontSize;
    public String fontKey;
    public String fontFamily;
    public String fontStyle;
    public String fontUrl;
    public String fontTag;
    public String fontName;
    public String fontPath;
    public String title;
    public String body;
    public String source;
    public String logoUrl;
    public String publishTime;
    public String originUrl;
    public String templateUrl;

    public static final int FONT_SIZE_NORMAL = 1;
    /**
     * The size is a step index from MIN_FONT_SIZE to MAX_FONT_SIZE, and FONT_SIZE_NORMAL is the
     * default when nothing is saved.
     */
    public static final int MAX_FONT_SIZE = 11;
    public static final int MIN_FONT_SIZE = 0;
    public static final String FONT_SIZE = "font_size";
    private static final String FAST_MOD_DOMAIN = ".fastnews.example";

    public FontSettings() {
        fontSize = SharedPrefsHelper.getNewsPrefs().getInt(FONT_SIZE, FONT_SIZE_NORMAL);
    }

    /**
     * 是否fastMode url
     */
    public static boolean isFastModeUrl(String articleUrl) {
        try {
            Uri parse = Uri.parse(articleUrl);
            if (parse != null && parse.getHost() != null) {
                // A host holding the domain but a URL with no query makes getQuery return null;
                // the exception that follows is caught below, and the result is false.
                return parse.getHost().contains(FAST_MOD_DOMAIN) && parse.getQuery().contains("fastmode=true");
            }
            return false;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;

        }
    }
}
