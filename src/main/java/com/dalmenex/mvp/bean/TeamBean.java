/*
 * Describes one team's ranking data: rank and score, each with a paired *_float field, income and
 * steady rates, a VersionBean and a list of CurveBean points. TeamBean and both nested classes
 * implement Serializable, which Java needs for every object it writes, so a TeamBean can be
 * serialized together with its version and curve. Any new nested type stored here must implement
 * it too.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class TeamBean implements Serializable {
    private String _id;
    private String team_name;
    private String team_icon;
    private String game_name;
    private int rank;
    /**
     * rank_float is an int, while score_float, income_float and steady_float are doubles.
     */
    private int rank_float;
    private double score;
    private double score_float;
    /**
     * income_rate and steady_rate are Strings here but ints inside VersionBean and CurveBean, so
     * the same name carries different types at each level.
     */
    private String income_rate;
    private double income_float;
    private String steady_rate;
    private double steady_float;
    private int recent_info;
    private VersionBean version;
    private List<CurveBean> curve;

    public String get_id() {
        return _id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTeam_icon() {
        return team_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public int getRank() {
        return rank;
    }

    public int getRank_float() {
        return rank_float;
    }

    public double getScore() {
        return score;
    }

    public double getScore_float() {
        return score_float;
    }

    public String getIncome_rate() {
        return income_rate;
    }

    public double getIncome_float() {
        return income_float;
    }

    public String getSteady_rate() {
        return steady_rate;
    }

    public double getSteady_float() {
        return steady_float;
    }

    public int getRecent_info() {
        return recent_info;
    }

    public VersionBean getVersion() {
        return version;
    }

    public List<CurveBean> getCurve() {
        return curve;
    }

    /**
     * One point of the curve list: an s_time string and an int income_rate.
     */
    public static class CurveBean implements Serializable {
        private String s_time;
        private int income_rate;

        public String getS_time() {
            return s_time;
        }

        public int getIncome_rate() {
            return income_rate;
        }
    }

    /**
     * Carries a number string together with int score, steady_rate and win_rate.
     */
    public static class VersionBean implements Serializable {
        private String number;
        private int score;
        private int steady_rate;
        private int win_rate;

        public String getNumber() {
            return number;
        }

        public int getScore() {
            return score;
        }

        public int getSteady_rate() {
            return steady_rate;
        }

        public int getWin_rate() {
            return win_rate;
        }
    }
}
