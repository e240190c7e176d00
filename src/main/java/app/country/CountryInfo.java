/*
 * Describes one selectable country and language pair, with its icon, display name and codes. The
 * constructor derives operatorId by first choosing a table by language code and then looking up
 * the country code, so the same country can get different ids in different languages. It also
 * marks the entry selected when both the country and the app's current language match. Every field
 * except selected is final, and countryCode must not be null because it is switched on and
 * dereferenced.
 */
package app.country;

import androidx.annotation.DrawableRes;

public class CountryInfo {

    /**
     * Drawable resource id for the entry's icon.
     */
    @DrawableRes
    public final int iconRes;
    public final String countryName;
    /**
     * Compared case-sensitively below, so "KE" falls through to the default id instead of matching
     * "ke".
     */
    public final String countryCode;
    public final String languageCode;
    public final String operatorId;
    /**
     * The only mutable field; starts from the constructor's match test and may be changed
     * afterwards.
     */
    public boolean selected;

    public CountryInfo(@DrawableRes int iconRes, int countryId, String countryName, String countryCode, String languageCode, String currentCountryCode) {
        this.iconRes = iconRes;
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.languageCode = languageCode;

        // Default for any pair not found below, e.g. "pt" with "ao" gives "2", the same id as "en"
        // with "ng".
        String tmp = "2";
        // Language picks the table first: "ke" gives "1" under "en" but "4" under "sw", and "ma"
        // gives "25" under "ar" but "26" under "fr".
        if ("en".equals(languageCode)) {
            // A country missing from the chosen table keeps the default, e.g. "en" with "eg" gives
            // "2".
            switch (countryCode) {
                case "ke":
                    tmp = "1";
                    break;
                case "ng":
                    tmp = "2";
                    break;
                case "za":
                    tmp = "5";
                    break;
                case "tz":
                    tmp = "7";
                    break;
                case "gh":
                    tmp = "8";
                    break;
                case "ug":
                    tmp = "9";
                    break;
                case "et":
                    tmp = "10";
                    break;
                case "zm":
                    tmp = "11";
                    break;
                case "zw":
                    tmp = "12";
                    break;
                case "lr":
                    tmp = "13";
                    break;
                case "ss":
                    tmp = "14";
                    break;
                case "mw":
                    tmp = "15";
                    break;
                case "sl":
                    tmp = "16";
                    break;
                case "gm":
                    tmp = "17";
                    break;
            }
        } else if ("ar".equals(languageCode)) {
            switch (countryCode) {
                case "sa":
                    tmp = "18";
                    break;
                case "eg":
                    tmp = "3";
                    break;
                case "ma":
                    tmp = "25";
                    break;
                case "dz":
                    tmp = "21";
                    break;
                case "ly":
                    tmp = "32";
                    break;
                case "tn":
                    tmp = "33";
                    break;
                case "ae":
                    tmp = "37";
                    break;
                case "sd":
                    tmp = "44";
                    break;
                case "so":
                    tmp = "45";
                    break;
                case "mr":
                    tmp = "46";
                    break;
                case "dj":
                    tmp = "47";
                    break;
            }
        } else if ("sw".equals(languageCode)) {
            switch (countryCode) {
                case "ke":
                    tmp = "4";
                    break;
                case "tz":
                    tmp = "22";
                    break;
                case "cd":
                    tmp = "28";
                    break;
                case "ug":
                    tmp = "29";
                    break;
                case "rw":
                    tmp = "39";
                    break;
            }
        } else if ("fr".equals(languageCode)) {
            switch (countryCode) {
                case "ci":
                    tmp = "19";
                    break;
                case "cm":
                    tmp = "20";
                    break;
                case "cd":
                    tmp = "27";
                    break;
                case "gn":
                    tmp = "24";
                    break;
                case "ma":
                    tmp = "26";
                    break;
                case "sn":
                    tmp = "23";
                    break;
                case "bf":
                    tmp = "30";
                    break;
                case "bj":
                    tmp = "31";
                    break;
                case "tn":
                    tmp = "34";
                    break;
                case "ml":
                    tmp = "35";
                    break;
                case "ne":
                    tmp = "36";
                    break;
                case "rw":
                    tmp = "38";
                    break;
                case "ga":
                    tmp = "48";
                    break;
                case "tg":
                    tmp = "43";
                    break;
                case "bi":
                    tmp = "40";
                    break;
                case "mg":
                    tmp = "41";
                    break;
                case "td":
                    tmp = "42";
                    break;

            }
        }

        operatorId = tmp;

        // True only when countryCode equals currentCountryCode exactly and languageCode equals
        // CountryManager's current language; a null currentCountryCode simply yields false.
        selected = countryCode.equals(currentCountryCode) && languageCode.equals(CountryManager.getLanguageCode());

    }


}
