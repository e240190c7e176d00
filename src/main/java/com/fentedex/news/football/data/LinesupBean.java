/*
 * Holds a match lineup as plain mutable beans: a home TeamBean and an away TeamBean, each with a
 * formation string and lists of starters, substitutes and absentees. Every value is kept as a
 * String, including shirt numbers and pitch coordinates. Only the starters convert their
 * coordinates: they implement FormationView.PlayerPoint, so a formation view can read them as
 * floats through getX and getY.
 */
package com.fentedex.news.football.data;

import core.module.news.football.lineup.FormationView;

import java.util.List;

public class LinesupBean {

    public TeamBean home;
    public TeamBean away;

    public TeamBean getHome() {
        return home;
    }

    public void setHome(TeamBean home) {
        this.home = home;
    }

    public TeamBean getAway() {
        return away;
    }

    public void setAway(TeamBean away) {
        this.away = away;
    }

    /**
     * One side's lineup. The three lists are independent and may be null, because nothing here
     * initialises them.
     */
    public static class TeamBean {

        public String formation;
        public List<StartBean> start;
        public List<SubBean> sub;
        public List<AbsenceBean> absence;

        public String getFormation() {
            return formation;
        }

        public void setFormation(String formation) {
            this.formation = formation;
        }

        public List<StartBean> getStart() {
            return start;
        }

        public void setStart(List<StartBean> start) {
            this.start = start;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        public void setSub(List<SubBean> sub) {
            this.sub = sub;
        }

        public List<AbsenceBean> getAbsence() {
            return absence;
        }

        public void setAbsence(List<AbsenceBean> absence) {
            this.absence = absence;
        }

        /**
         * A starter that can be placed on a formation. positionX and positionY stay as text and
         * are parsed only when getX or getY is called, so a malformed value never fails when the
         * bean is filled.
         */
        public static class StartBean implements FormationView.PlayerPoint {

            public String shirtNumber;
            public String position;
            public String name;
            public String logo;
            public String positionX;
            public String positionY;

            public String getShirtNumber() {
                return shirtNumber;
            }

            public void setShirtNumber(String shirtNumber) {
                this.shirtNumber = shirtNumber;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getPositionX() {
                return positionX;
            }

            public void setPositionX(String positionX) {
                this.positionX = positionX;
            }

            public String getPositionY() {
                return positionY;
            }

            public void setPositionY(String positionY) {
                this.positionY = positionY;
            }

            /**
             * Parses positionX with Float.valueOf on every call. A null value throws
             * NullPointerException and non-numeric text throws NumberFormatException; both are
             * swallowed, so the coordinate falls back to 0. For example, "0.35" gives 0.35f, while
             * "abc" or null give 0.
             */
            @Override
            public float getX() {
                float x = 0;
                try {
                    x = Float.valueOf(positionX);
                } catch (Exception ignored) { }
                return x;
            }

            @Override
            public float getY() {
                float y = 0;
                try {
                    y = Float.valueOf(positionY);
                } catch (Exception ignored) { }
                return y;
            }
        }

        /**
         * A bench player. It carries no position data, so it is not a PlayerPoint and cannot be
         * drawn on the formation.
         */
        public static class SubBean {

            public String logo;
            public String shirtNumber;
            public String name;

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getShirtNumber() {
                return shirtNumber;
            }

            public void setShirtNumber(String shirtNumber) {
                this.shirtNumber = shirtNumber;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * A player missing from the match, with the reason kept as free text beside the name,
         * shirt number and logo.
         */
        public static class AbsenceBean {

            public String logo;
            public String shirtNumber;
            public String name;
            public String reason;

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getShirtNumber() {
                return shirtNumber;
            }

            public void setShirtNumber(String shirtNumber) {
                this.shirtNumber = shirtNumber;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }



}
