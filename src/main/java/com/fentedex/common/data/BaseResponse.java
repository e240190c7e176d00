package com.fentedex.common.data;

/**
 * The news API's reply envelope: bizCode 10000 means success, message explains any other code,
 * and data carries the payload.
 */
public class BaseResponse<T> {
    public int bizCode;
    public String message;
    public T data;
}
