package com.fentedex.common.data;

/**
 * The circle (comments, likes) API's reply envelope: result 100 means success.
 */
public class CircleBaseResponse<T> {
    public int result;
    /** The server's words on a result that is not a success (shown to the user as is). */
    public String resultDesc;
    public T data;

    public boolean isSuccessful() {
        return result == 100;
    }
}
