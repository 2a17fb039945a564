/*
 * Describes one scheduled match as returned by getDataEvent: begin_time as a String, event_status
 * as an int, its league and its teams. The nested LeagueInfoBean carries only an alias. Each
 * TeamScoreBean carries a name, an icon and one int score, so the teams list holds one score entry
 * per team.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class SaiChengBean {
    private String begin_time;
    private int bo;
    private int event_status;
    private LeagueInfoBean league;
    private List<TeamScoreBean> teams;

    public String getBegin_time() {
        return begin_time;
    }

    public int getBo() {
        return bo;
    }

    public int getEvent_status() {
        return event_status;
    }

    public LeagueInfoBean getLeague() {
        return league;
    }

    public List<TeamScoreBean> getTeams() {
        return teams;
    }

    public static class LeagueInfoBean {
        private String alias;

        public String getAlias() {
            return alias;
        }
    }

    public static class TeamScoreBean {
        private String name;
        private String icon;
        private int score;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getScore() {
            return score;
        }
    }
}
