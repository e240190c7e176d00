/*
 * Checks the push-token binding the local server keeps in its pushTokens array. The test obtains
 * an installation id, issues an FCM token and calls onNewToken, then signs in and out while
 * watching the first entry change. binding reads only element 0, so each test expects a single
 * binding, and the first test asserts that sign-in rewrites that entry instead of adding a second.
 * The After step resets the issued token to null so later tests start with no token.
 */
package com.fentedex.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.account.AccountHelper;
import app.base.BaseApplication;
import app.installation.InstallationId;
import app.network.LocalBackend;
import app.network.ServiceFactory;
import app.rx.Md5Util;
import app.rx.SharedPrefsHelper;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

/**
 * A new FCM token reaches the server bound to this device; a sign-in binds it to the user, a
 * sign-out to the device alone again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    private LocalBackend server;

    @Before
    public void start() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void stop() throws Exception {
        // Resets the token before the server stops, so no test inherits this one's token.
        FirebaseInstanceId.getInstance().issueToken(null);
        server.stop();
    }

    /**
     * Returns null until the server has stored a binding, which is what lets it be polled. The
     * callers read it again after each wait, assuming it stays non-null from then on.
     */
    private JsonObject binding() {
        JsonArray bindings = server.backend.data.getAsJsonArray("pushTokens");
        return bindings == null || bindings.size() == 0 ? null : bindings.get(0).getAsJsonObject();
    }

    @Test
    public void newTokenIsBoundToTheDeviceThenToTheSignedInUser() throws Exception {
        // the splash asks for the device id first
        InstallationId.getInstance().requestInstallationId(BaseApplication.getContext(), null);
        // The id is fetched asynchronously, and the binding asserted below carries it as
        // notificationDevice, so it has to exist before the token is sent.
        LocalBackend.await("device id", () -> InstallationId.getInstance().getInstallationId() != null);
        // The same token is issued on FirebaseInstanceId and passed to onNewToken, so both sources
        // the app could read agree.
        FirebaseInstanceId.getInstance().issueToken("fcm-token-1");
        Robolectric.buildService(MessageService.class).create().get().onNewToken("fcm-token-1");

        LocalBackend.await("bound to the device", () -> binding() != null);
        assertEquals("fcm-token-1", binding().get("pushDevice").getAsString());
        assertEquals(InstallationId.getInstance().getInstallationId(), binding().get("notificationDevice").getAsString());
        // A device-only binding has no userId field at all, not an empty one.
        assertFalse(binding().has("userId"));
        // This flag is the app's record of a successful subscription. Waiting for it makes sure
        // the device round trip has finished before the sign-in starts a new one.
        LocalBackend.await("recorded", () -> SharedPrefsHelper.getNewsPrefs().getBoolean("subscribe_success", false));

        // The login request blocks, so it runs on its own thread. Its data object supplies the
        // tokens and user id that AccountHelper.login stores.
        JsonObject session = Executors.newSingleThreadExecutor().submit(() -> {
            BaseResponse<JsonObject> reply = ServiceFactory.create(ApiService.class)
                    .login("0241234567", Md5Util.stringMd5("secret1")).execute().body();
            return reply.data;
        }).get();
        AccountHelper.getInstance().login(null, "0241234567", session.get("accessToken").getAsString(),
                session.get("refreshToken").getAsString(), session.get("userId").getAsString(), "Ama");
        LocalBackend.await("bound to the user", () -> binding().has("userId"));
        // "u1" is the user id the local server returns for this sign-in.
        assertEquals("u1", binding().get("userId").getAsString());
        // There is still exactly one entry: the sign-in rebound the token in place rather than
        // adding a binding.
        assertEquals(1, server.backend.data.getAsJsonArray("pushTokens").size());

        AccountHelper.getInstance().logout();
        LocalBackend.await("back to the device", () -> !binding().has("userId"));
        // Signing out keeps the subscription flag set.
        assertTrue(SharedPrefsHelper.getNewsPrefs().getBoolean("subscribe_success", false));
    }

    @Test
    public void aSignOutOnTheServerDropsTheUserFromThisDevicesBinding() throws Exception {
        InstallationId.getInstance().requestInstallationId(BaseApplication.getContext(), null);
        LocalBackend.await("device id", () -> InstallationId.getInstance().getInstallationId() != null);
        // The server is restarted with the no-argument constructor and seeded with a binding
        // already tied to u1, so only the sign-out itself can remove the user.
        server.stop();
        server = new LocalBackend();
        server.backend.data.add("pushTokens", JsonParser.parseString("[{\"notificationDevice\": \""
                + InstallationId.getInstance().getInstallationId() + "\", \"pushDevice\": \"fcm-token-1\", \"userId\": \"u1\"}]"));

        // After logout2 the entry must lose its userId, yet still hold the same push token.
        AccountHelper.getInstance().logout2();
        LocalBackend.await("the device alone", () -> !binding().has("userId"));
        assertEquals("fcm-token-1", binding().get("pushDevice").getAsString());
    }
}
