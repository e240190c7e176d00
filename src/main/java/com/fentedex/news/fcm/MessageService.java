/*
 * Receives Firebase Cloud Messaging callbacks and posts their work to the daemon handler. A
 * message's data map is serialised to JSON with Gson for AppUtils.notifyPushReceived. A new token
 * triggers a token-file write and AppUtils.notifyNewToken as two separate tasks.
 */
package com.fentedex.news.fcm;

import androidx.annotation.WorkerThread;

import app.helper.AppUtils;
import app.rx.HandlerUtils;
import app.rx.TokenFileUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

public class MessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        String json = new Gson().toJson(data);
        HandlerUtils.postDaemon(() -> AppUtils.notifyPushReceived(this, json));
    }

    @Override
    @WorkerThread
    public void onNewToken(final String token) {
        HandlerUtils.postDaemon(() -> TokenFileUtil.createTokenFile(this));
        HandlerUtils.postDaemon(() -> AppUtils.notifyNewToken(this, token));
    }

    @Override
    public void onDeletedMessages() {
    }
}
