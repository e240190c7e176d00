package com.fentedex.common.data;

/**
 * The server's reply envelope: bizCode 10000 means success, message explains a failure, data
 * carries the payload.
 */
public class BaseResponse<T> {
    public int bizCode;
    public String message;
    public T data;
}
