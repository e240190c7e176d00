package com.fentedex.news.data;

/**
 * A football competition offered as a filter tab.
 */
public class Competition {
    public String competitionName;
}
