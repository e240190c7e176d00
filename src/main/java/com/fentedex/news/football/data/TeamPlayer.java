package com.fentedex.news.football.data;

import java.util.List;

/**
 * The players of a squad who share one role (goalkeepers, defenders, ...).
 */
public class TeamPlayer {
    public String role;
    public List<PlayersBean> players;

    public String getRole() {
        return role;
    }

    public List<PlayersBean> getPlayers() {
        return players;
    }

    /** One player; role is copied from its group when the squad list is flattened. */
    public static class PlayersBean {
        public String role;
        public String name;
    }
}
