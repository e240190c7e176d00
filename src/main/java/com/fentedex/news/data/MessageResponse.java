package com.fentedex.news.data;

import com.fentedex.common.data.CircleBaseResponse;

import java.util.List;

/**
 * One page of the user's inbox messages, oldest last; the next page starts after the last
 * messageId.
 */
public class MessageResponse extends CircleBaseResponse<Object> {

    public List<Message> messages;
}
