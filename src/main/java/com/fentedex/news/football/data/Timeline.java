package com.fentedex.news.football.data;

import java.util.List;

/**
 * The events of both sides in one minute. Sorting puts the latest minute first, as the timeline
 * is shown newest on top.
 */
public class Timeline implements Comparable<Timeline> {
    public int minute;
    public List<Events> homeEvents;
    public List<Events> awayEvents;

    public int getMinute() {
        return minute;
    }

    public List<Events> getHomeEvents() {
        return homeEvents;
    }

    public void setHomeEvents(List<Events> homeEvents) {
        this.homeEvents = homeEvents;
    }

    public List<Events> getAwayEvents() {
        return awayEvents;
    }

    public void setAwayEvents(List<Events> awayEvents) {
        this.awayEvents = awayEvents;
    }

    @Override
    public int compareTo(Timeline other) {
        return Integer.compare(other.minute, minute);
    }

    /** One event: its kind (Goal, Yellow, PlayerIn, PlayerOut, ...) and the player. */
    public static class Events {
        public String eventDesc;
        public String person;

        public String getEventDesc() {
            return eventDesc;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }
    }
}
