/*
 * Holds a competition's standings as parsed from the server and carries the pieces through
 * Bundles. The nested CupBean, GroupBean and TeamsBean are Parcelable while the outer class is
 * not, so a screen passes on only its league list or its cup. A league reuses the group row type,
 * TeamsBean, for its single table. Each Parcelable writes and reads its fields in one fixed order,
 * and each nested list is written and rebuilt with its item type's CREATOR.
 */
package com.fentedex.news.football.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Standings of a competition. competitionType 1 is a league (league holds its table), 2 a cup
 * (cup holds the playoff matches and the group tables); 0 means no standings.
 */
public class FootballStandings {
    public int competitionType;
    /**
     * Uses the same row type as a cup group's teams, so one standings adapter can draw both.
     */
    public List<CupBean.GroupBean.TeamsBean> league;
    public CupBean cup;

    public int getCompetitionType() {
        return competitionType;
    }

    public List<CupBean.GroupBean.TeamsBean> getLeague() {
        return league;
    }

    public CupBean getCup() {
        return cup;
    }

    public static class CupBean implements Parcelable {
        public List<GroupBean> group;
        public List<Match> playoff;

        public CupBean() {
        }

        /**
         * Must read in the order writeToParcel writes, groups first and then playoff matches;
         * swapping them would feed match data to the group creator.
         */
        protected CupBean(Parcel in) {
            // A list written as null comes back null, not empty, so readers of group and playoff
            // still need a null check.
            group = in.createTypedArrayList(GroupBean.CREATOR);
            playoff = in.createTypedArrayList(Match.CREATOR);
        }

        public List<GroupBean> getGroup() {
            return group;
        }

        public List<Match> getPlayoff() {
            return playoff;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(group);
            dest.writeTypedList(playoff);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, hence 0.
            return 0;
        }

        public static final Creator<CupBean> CREATOR = new Creator<CupBean>() {
            @Override
            public CupBean createFromParcel(Parcel in) {
                return new CupBean(in);
            }

            @Override
            public CupBean[] newArray(int size) {
                return new CupBean[size];
            }
        };

        public static class GroupBean implements Parcelable {
            public String groupName;
            public List<TeamsBean> teams;

            public GroupBean() {
            }

            /**
             * Reads the name before the teams, matching writeToParcel.
             */
            protected GroupBean(Parcel in) {
                groupName = in.readString();
                teams = in.createTypedArrayList(TeamsBean.CREATOR);
            }

            public String getGroupName() {
                return groupName;
            }

            public List<TeamsBean> getTeams() {
                return teams;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(groupName);
                dest.writeTypedList(teams);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
                @Override
                public GroupBean createFromParcel(Parcel in) {
                    return new GroupBean(in);
                }

                @Override
                public GroupBean[] newArray(int size) {
                    return new GroupBean[size];
                }
            };

            /** One team's row of a standings table: its place, name, logo, games played and points. */
            public static class TeamsBean implements Parcelable {
                public int rank;
                public String name;
                public String logo;
                public int played;
                public int points;

                public TeamsBean() {
                }

                /**
                 * The five fields are read in the exact order writeToParcel writes them (rank,
                 * name, logo, played, points); any reordering on one side silently mixes the
                 * values.
                 */
                protected TeamsBean(Parcel in) {
                    rank = in.readInt();
                    name = in.readString();
                    logo = in.readString();
                    played = in.readInt();
                    points = in.readInt();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(rank);
                    dest.writeString(name);
                    dest.writeString(logo);
                    dest.writeInt(played);
                    dest.writeInt(points);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Lets Bundle.getParcelableArrayList rebuild the rows, as the league standings
                 * screen does with its argument.
                 */
                public static final Creator<TeamsBean> CREATOR = new Creator<TeamsBean>() {
                    @Override
                    public TeamsBean createFromParcel(Parcel in) {
                        return new TeamsBean(in);
                    }

                    @Override
                    public TeamsBean[] newArray(int size) {
                        return new TeamsBean[size];
                    }
                };
            }
        }
    }
}
