package com.fentedex.news.fragment;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.ads.AppConfig;
import app.network.LocalBackend;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.tribe.TribeHomePageActivity;

import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;

/**
 * For You's "my tribes" row. Its length is the remote-config value my_tribes_show_num, which has no in-app default: the
 * app's fetch brings it from the data file's remoteConfig.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MyTribesRowTest {

    private LocalBackend local;

    @After
    public void stop() throws Exception {
        local.stop();
    }

    @Test
    public void forYouLeadsWithTheUsersTribesAndATribeOpensItsPage() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/sample.json")), "UTF-8")).getAsJsonObject();
        JsonObject member = new JsonObject();
        member.addProperty("userId", "u1");
        member.addProperty("tribeId", "tr1");
        data.getAsJsonArray("members").add(member);
        local = new LocalBackend(data, true);
        // the remote config fetch of the app's start, made once its server is up
        AppConfig.fetchRemoteConfig();

        MainActivity main = local.startMain();
        View home = main.homeFragment.getView();
        // Ama's one tribe above the articles, the tile to discover more beside it
        LocalBackend.awaitText(() -> texts(home), shown -> shown.contains("[For You][Hot][Black Stars Fans][][][][][Discover tribes][Accra opens its new harbour bridge]"));
        LocalBackend.click(home, "Black Stars Fans");
        Intent opened = LocalBackend.awaitStarted(TribeHomePageActivity.class);
        assertEquals("tr1", opened.getStringExtra("KEY_TRIBE_ID"));
    }
}
