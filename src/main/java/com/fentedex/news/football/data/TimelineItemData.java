package com.fentedex.news.football.data;

/**
 * One timeline row: the minute and, for each side, the event kind and its player (or the players
 * coming in and going out for a substitution).
 */
public class TimelineItemData {
    public int minute;
    public String homeEventDesc;
    public String homePlayerIn;
    public String homePlayerOut;
    public String homePlayerNormal;
    public String awayEventDesc;
    public String awayPlayerIn;
    public String awayPlayerOut;
    public String awayPlayerNormal;

    public void setMinute(int minute) { this.minute = minute; }
    public void setHomeEventDesc(String homeEventDesc) { this.homeEventDesc = homeEventDesc; }
    public void setHomePlayerIn(String homePlayerIn) { this.homePlayerIn = homePlayerIn; }
    public void setHomePlayerOut(String homePlayerOut) { this.homePlayerOut = homePlayerOut; }
    public void setHomePlayerNormal(String homePlayerNormal) { this.homePlayerNormal = homePlayerNormal; }
    public void setAwayEventDesc(String awayEventDesc) { this.awayEventDesc = awayEventDesc; }
    public void setAwayPlayerIn(String awayPlayerIn) { this.awayPlayerIn = awayPlayerIn; }
    public void setAwayPlayerOut(String awayPlayerOut) { this.awayPlayerOut = awayPlayerOut; }
    public void setAwayPlayerNormal(String awayPlayerNormal) { this.awayPlayerNormal = awayPlayerNormal; }
}
