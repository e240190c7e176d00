package com.fentedex.news.data;

/**
 * A football competition offered as a filter tab.
 */
public class Competition {
    public String competitionName;

    /** A team offered for following, with the competition it is listed under. */
    public static class Team {
        public String followId;
        public String name;
        public String logo;
        public String competitionName;
        public boolean followed;

        public String getFollowId() {
            return followId;
        }
    }
}
