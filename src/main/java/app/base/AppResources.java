package app.base;

import app.country.CountryManager;

/**
 * The app's resource-backed data that the splash prepares before anything reads it.
 */
public class AppResources {

    /** Builds the country list (names and flags from the resources) once, at splash start. */
    public static void init() {
        CountryManager.getCountries();
    }
}
