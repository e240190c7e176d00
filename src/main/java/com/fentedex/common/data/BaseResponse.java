package com.fentedex.common.data;

/**
 * Envelope of every server answer: bizCode 10000 means success, data holds the payload and
 * message the server's text.
 */
public class BaseResponse<T> {

    public int bizCode;

    public String message;

    public T data;
}
