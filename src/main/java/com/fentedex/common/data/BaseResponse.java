package com.fentedex.common.data;

/**
 * The envelope of every server answer: bizCode 10000 means success, data is the payload and
 * message tells what went wrong otherwise.
 */
public class BaseResponse<T> {

    public int bizCode;

    public String message;

    public T data;
}
