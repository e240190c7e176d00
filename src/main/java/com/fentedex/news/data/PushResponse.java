package com.fentedex.news.data;

/**
 * The server's push settings: isPush encodes the like and reply switches (0 both off, 1 both on,
 * 2 like only, 4 reply only).
 */
public class PushResponse {

    public int bizCode;
    public String message;
    public int isPush;

    /** bizCode 10000 is success, as for every news API reply. */
    public boolean isSuccessful() {
        return bizCode == 10000;
    }
}
