package com.fentedex.news.data;

import app.config.UrlConfig;
import app.country.CountryManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Share texts of the data items, in the form NewsUtils.videoShareUrl and NewsUtils.getShareUrl
 * build them, kept here so the data classes need no NewsUtils.
 */
final class ShareLinks {

    private ShareLinks() {
    }

    /**
     * The web page at path with the country and language, and the app link as share source, ending
     * in a newline.
     */
    static String webLink(String path, String appLink) {
        String source = "";
        try {
            source = "&source=" + URLEncoder.encode("transsnet_source=_share_&link=" + URLEncoder.encode(appLink, "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return UrlConfig.baseUrl + path
                + String.format("?lang=%s&country=%s", CountryManager.getLanguageCode(), CountryManager.getStoredCountry())
                + source + "\n";
    }
}
