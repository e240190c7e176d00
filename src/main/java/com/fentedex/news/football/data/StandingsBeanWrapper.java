package com.fentedex.news.football.data;

/**
 * One row of the cup standings list: type 0 a playoff match, 1 a team of a group, 2 a group header.
 * group is the stage title, subGropup the date (playoffs) or group name (groups) shown as the
 * second header level.
 */
public class StandingsBeanWrapper {
    public Object data;
    public String group;
    public String subGropup;
    public int type;
}
