package app.services;

import android.content.Context;

import com.fentedex.common.data.Post;

/**
 * Implementations send posts, events and actions. sendEventWithoutRefer takes the sendEvent
 * arguments except refer.
 */
public interface ReportSender {

    /**
     * 发送Post的消息
     * @param context context
     * @param postInfo Post info
     */
    void sendPost(Context context, Post postInfo);

    void sendEventWithoutRefer(Context context, String itemId, String sourceType, int postType);

    /**
     * 发送一个事件
     * @param context
     * @param itemId       id
     * @param sourceType   文章类型
     * @param postType     类型
     * @param refer        refer值
     */
    void sendEvent(Context context, String itemId, String sourceType, int postType, String refer);

    /**
     * 发送一个行为
     * @param itemId         id
     * @param actionId       行为对应的ID
     * @param params         行为对应的参数
     */
    void sendAction(String itemId, String actionId, String params);

}
