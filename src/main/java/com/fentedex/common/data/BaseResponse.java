package com.fentedex.common.data;

/**
 * Envelope of every server answer: bizCode 10000 means success, message explains a failure and
 * data carries the payload.
 */
public class BaseResponse<T> {
    public int bizCode;
    public String message;
    public T data;
}
