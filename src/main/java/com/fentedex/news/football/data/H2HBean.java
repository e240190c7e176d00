package com.fentedex.news.football.data;

/**
 * Head-to-head record of two teams; its matches are listed under sticky group headers.
 */
public class H2HBean {

    /** One head-to-head match; groupName is the header it is listed under. */
    public static class MatchesBean {
        public String groupName;
    }
}
