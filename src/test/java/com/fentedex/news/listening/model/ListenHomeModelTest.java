/*
 * Checks which channel config key the listen home model asks for under the current country's
 * language, using a loopback API that answers from queued pages and records each request.
 */
package com.fentedex.news.listening.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.country.CountryInfo;
import app.country.CountryManager;
import app.network.LoopbackApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenHomeModelTest {

    private LoopbackApi api;

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the country keeps the Kenyan setting from reaching other tests.
        CountryManager.currentCountry = null;
        api.stop();
    }

    /**
     * Sets a country with the given language and queues one answer. It reads the config with
     * blockingFirst, so the request is done before the method returns. It removes the recorded
     * request, so each call reads its own request at index 0.
     */
    private String configRequestFor(String language) {
        CountryManager.currentCountry = new CountryInfo(0, 0, "Kenya", "KE", language, "KE");
        api.pages.add("{\"bizCode\":10000,\"data\":[{\"configKey\":\"k\",\"configValue\":\"v\"}]}");
        assertEquals("v", new ListenHomeModel().getListenChannelConfig().blockingFirst().data.get(0).configValue);
        return api.requests.remove(0);
    }

    @Test
    public void asksForTheChannelConfigOfTheLanguageOrEnglish() {
        assertTrue(configRequestFor("fr").contains("\"configKey\":\"app_channel_listening_fr\""));
        String request = configRequestFor("pt");
        assertTrue(request, request.startsWith("/base/config/query"));
        // For "pt" the key falls back to the English one, while "fr" gets its own.
        assertTrue(request, request.contains("\"configKey\":\"app_channel_listening_en\""));
    }
}
