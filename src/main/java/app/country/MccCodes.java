/*
 * Builds the map from numeric MCC to two-letter country code once, when the class loads, from
 * "mcc:iso" strings.
 */
package app.country;

import java.util.HashMap;
import java.util.Map;

/**
 * Mobile country codes (ITU E.212) of the countries the app serves, to their ISO codes.
 */
public class MccCodes {
    public static final Map<Integer, String> countryByMcc = new HashMap<>();

    static {
        String[] pairs = {"602:eg", "603:dz", "604:ma", "605:tn", "606:ly", "607:gm", "608:sn", "609:mr",
                "610:ml", "611:gn", "612:ci", "613:bf", "614:ne", "616:bj", "618:lr", "619:sl", "620:gh",
                "621:ng", "624:cm", "628:ga", "630:cd", "634:sd", "635:rw", "636:et", "637:so", "638:dj",
                "639:ke", "640:tz", "641:ug", "645:zm", "648:zw", "650:mw", "655:za", "659:ss", "420:sa",
                "424:ae", "430:ae", "431:ae"};
        for (String pair : pairs) {
            // Each entry splits at the colon; for example "602:eg" stores key 602 with value "eg".
            // Several codes share a country: 424, 430 and 431 all map to "ae".
            String[] p = pair.split(":");
            countryByMcc.put(Integer.parseInt(p[0]), p[1]);
        }
    }
}
