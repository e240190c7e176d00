/*
 * Carries one match's fields between the server, the list rows and other screens, and is
 * Parcelable so a match can travel in an Intent or Bundle. The parcel constructor and
 * writeToParcel walk the same eighteen fields in the same order, which is the only thing linking
 * the two. The getters and the few setters expose the same public fields.
 */
package com.fentedex.news.football.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One football match as the server sends it. startTime is epoch milliseconds as text; startTimestr
 * and groupTime are the display texts the lists derive from it. matchIndex is the paging cursor.
 */
public class Match implements Parcelable {
    public String matchId;
    public String matchIndex;
    public String startTime;
    public String startTimestr;
    public String groupTime;
    /**
     * Parcelled as one byte, 1 for true and 0 for false.
     */
    public boolean subscribe;
    public String matchStatus;
    public String playingShowTime;
    public String homeName;
    public String homeFollowId;
    public String homeLogo;
    public String homeScore;
    public String awayName;
    public String awayFollowId;
    public String awayLogo;
    public String awayScore;
    public String competitionName;
    public String competitionFollowId;
    /** Set once the row has reported its exposure; not sent or parcelled. */
    public transient boolean isExposure;

    /**
     * Leaves every field null or false; values are set through the public fields or the setters.
     */
    public Match() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding a field means adding it at the same
     * spot in both, or every later string shifts into the wrong field.
     */
    protected Match(Parcel in) {
        matchId = in.readString();
        matchIndex = in.readString();
        startTime = in.readString();
        startTimestr = in.readString();
        groupTime = in.readString();
        // Any nonzero byte reads as true, so the 1 or 0 written by writeToParcel round-trips.
        subscribe = in.readByte() != 0;
        matchStatus = in.readString();
        playingShowTime = in.readString();
        homeName = in.readString();
        homeFollowId = in.readString();
        homeLogo = in.readString();
        homeScore = in.readString();
        awayName = in.readString();
        awayFollowId = in.readString();
        awayLogo = in.readString();
        awayScore = in.readString();
        competitionName = in.readString();
        competitionFollowId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matchId);
        dest.writeString(matchIndex);
        dest.writeString(startTime);
        dest.writeString(startTimestr);
        dest.writeString(groupTime);
        dest.writeByte((byte) (subscribe ? 1 : 0));
        dest.writeString(matchStatus);
        dest.writeString(playingShowTime);
        dest.writeString(homeName);
        dest.writeString(homeFollowId);
        dest.writeString(homeLogo);
        dest.writeString(homeScore);
        dest.writeString(awayName);
        dest.writeString(awayFollowId);
        dest.writeString(awayLogo);
        dest.writeString(awayScore);
        dest.writeString(competitionName);
        dest.writeString(competitionFollowId);
    }

    @Override
    public int describeContents() {
        // Nothing here holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Always builds a plain Match, so an H2HBean.MatchesBean sent through a parcel comes back
     * without its groupName.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    /**
     * Only matchId, startTimestr, groupTime and subscribe have setters; every other field changes
     * only by assigning the public field.
     */
    public String getMatchId() { return matchId; }
    public void setMatchId(String matchId) { this.matchId = matchId; }
    public String getMatchIndex() { return matchIndex; }
    public String getStartTime() { return startTime; }
    public String getStartTimestr() { return startTimestr; }
    public void setStartTimestr(String startTimestr) { this.startTimestr = startTimestr; }
    public String getGroupTime() { return groupTime; }
    public void setGroupTime(String groupTime) { this.groupTime = groupTime; }
    public boolean isSubscribe() { return subscribe; }
    public void setSubscribe(boolean subscribe) { this.subscribe = subscribe; }
    public String getMatchStatus() { return matchStatus; }
    public String getPlayingShowTime() { return playingShowTime; }
    public String getHomeName() { return homeName; }
    public String getHomeFollowId() { return homeFollowId; }
    public String getHomeLogo() { return homeLogo; }
    public String getHomeScore() { return homeScore; }
    public String getAwayName() { return awayName; }
    public String getAwayFollowId() { return awayFollowId; }
    public String getAwayLogo() { return awayLogo; }
    public String getAwayScore() { return awayScore; }
    public String getCompetitionName() { return competitionName; }
    public String getCompetitionFollowId() { return competitionFollowId; }
}
