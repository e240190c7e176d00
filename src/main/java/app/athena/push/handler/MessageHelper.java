package app.athena.push.handler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.athena.core.storage.SpHelper;
import app.athena.monitor.PushHelper;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.config.PushRepository;
import com.transsion.push.utils.ServiceUtils;

import app.athena.core.AppContext;

/**
 * Push message bookkeeping: ids received, shown and clicked are kept in "sp_push" as
 * space-separated lists.
 */
public class MessageHelper {
    public static final String RECEIVED_IDS = "pushui_message_ids";
    public static final String SHOWN_IDS = "pushui_show_message_ids";
    public static final String CLICKED_IDS = "pushui_click_message_ids";

    /**
     * The "message" extra as a PushMessage, or null when it is missing or not a message.
     */
    public static PushMessage parseMessage(Intent intent) {
        try {
            return PushHelper.fromJson(intent.getStringExtra("message"), PushMessage.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A message is handled once: it needs an id and must not have been received before.
     */
    public static boolean checkMessage(PushMessage message, int source) {
        return message.messageId > 0 && !contains(RECEIVED_IDS, message.messageId);
    }

    public static void saveMessageId(long messageId) {
        add(RECEIVED_IDS, messageId);
    }

    public static void saveShownMessageId(long messageId) {
        add(SHOWN_IDS, messageId);
    }

    public static boolean isMessageShown(long messageId) {
        return contains(SHOWN_IDS, messageId);
    }

    public static void saveClickedMessageId(long messageId) {
        add(CLICKED_IDS, messageId);
    }

    public static void reportActive() {
        PushRepository.getInstance().syncActive();
    }

    /**
     * A channel message for this app is handled as a message of its own.
     */
    public static void handleMessage(PushMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("service_type", "message");
        bundle.putString("message", PushHelper.toJsonString(message));
        ServiceUtils.startTargetIntentService(AppContext.get(), bundle);
    }

    public static String getAppId() {
        return PushRepository.getInstance().getSpValue("push_app_id", "");
    }

    public static String getAppKey() {
        return PushRepository.getInstance().getSpValue("push_app_key", "");
    }

    private static boolean contains(String key, long messageId) {
        return (" " + SpHelper.get("sp_push").getString(key) + " ").contains(" " + messageId + " ");
    }

    /**
     * Past 1024 characters the oldest ids are dropped.
     */
    private static void add(String key, long messageId) {
        if (contains(key, messageId)) {
            return;
        }
        String ids = SpHelper.get("sp_push").getString(key);
        ids = TextUtils.isEmpty(ids) ? String.valueOf(messageId) : ids + " " + messageId;
        if (ids.length() > 1024) {
            ids = ids.substring(ids.indexOf(' ', 255) + 1);
        }
        SpHelper.get("sp_push").putString(key, ids);
    }
}
