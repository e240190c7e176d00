package com.fentedex.news.football.data;

import java.util.List;

/**
 * Match statistics: both teams' names and logos and the statistic rows as the server sends them.
 */
public class StatisticsBean {
    public String homeLogo;
    public String awayLogo;
    public String homeName;
    public String awayName;
    public List<Object> statistics;

    public String getHomeLogo() { return homeLogo; }
    public String getAwayLogo() { return awayLogo; }
    public String getHomeName() { return homeName; }
    public String getAwayName() { return awayName; }
    public List<Object> getStatistics() { return statistics; }
}
