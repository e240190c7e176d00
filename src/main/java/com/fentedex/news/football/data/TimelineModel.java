package com.fentedex.news.football.data;

import java.util.List;

/**
 * Timeline of one match: its status (Fixture, Uncertain, Playing, Played) and the events grouped
 * by minute.
 */
public class TimelineModel {
    public String matchStatus;
    public List<Timeline> events;

    public String getMatchStatus() {
        return matchStatus;
    }

    public List<Timeline> getEvents() {
        return events;
    }
}
