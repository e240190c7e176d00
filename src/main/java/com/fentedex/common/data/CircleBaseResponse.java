package com.fentedex.common.data;

/**
 * The circle (comments, likes) API's reply envelope: result 100 means success.
 */
public class CircleBaseResponse<T> {
    public int result;
    public T data;

    public boolean isSuccessful() {
        return result == 100;
    }
}
