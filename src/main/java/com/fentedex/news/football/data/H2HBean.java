package com.fentedex.news.football.data;

import java.util.List;

/**
 * Head-to-head record of two teams: the earlier matches between them, listed under sticky group
 * headers.
 */
public class H2HBean {

    public List<MatchesBean> matches;

    /** One head-to-head match; groupName is the header it is listed under. */
    public static class MatchesBean extends Match {
        public String groupName;
    }
}
