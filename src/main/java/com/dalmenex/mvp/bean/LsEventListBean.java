/*
 * One row of an event list, parsed by Gson from keys named like its fields. It holds the event
 * with its game, league and teams, its status and odds, and order fields such as order_number,
 * amount, return_amount and lottery_result in the same shape. Nested objects come as the static
 * classes below, and sp as a list of SpBean. Only begin_time, end and headerId can be set after
 * parsing.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class LsEventListBean {
    private String _id;
    private String event_id;
    private String event_name;
    private String assort;
    private String event_assort;
    private GameInfoBean game;
    private LeagueInfoBean league;
    private String league_name;
    /**
     * home_team and away_team share TeamInfoBean; either is null when its key is absent.
     */
    private TeamInfoBean home_team;
    private TeamInfoBean away_team;
    /**
     * begin_time and begin_time_str are Strings as sent, while start_time is a long, and the bean
     * never keeps them in step.
     */
    private String begin_time;
    private String begin_time_str;
    private long start_time;
    /**
     * bo, event_status, odds and lottery_result are boxed, so a missing or null key reads as null
     * rather than 0. Unboxing one into an int or double without a check throws
     * NullPointerException.
     */
    private Integer bo;
    private Integer event_status;
    private String event_status_str;
    /**
     * is_finish, is_live and is_inplay_support are plain ints, so a missing key reads the same as
     * 0.
     */
    private int is_finish;
    private int is_live;
    private int is_inplay_support;
    private String bet_status_str;
    private String sp_name;
    private List<SpBean> sp;
    private int limit_customer;
    private String desc;
    private int status;
    private int support_mode;
    private String order_number;
    private String order_assort;
    private String odds_name;
    private Double odds;
    /**
     * amount and return_amount are longs and read as 0 when absent.
     */
    private long amount;
    private long return_amount;
    private Integer lottery_result;
    private String prize_odds_name;
    private String create_time;
    /**
     * end and headerId read as false and 0 when the JSON has no such keys, until code sets them.
     */
    private boolean end;
    private long headerId;

    public String get_id() {
        return _id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getAssort() {
        return assort;
    }

    public String getEvent_assort() {
        return event_assort;
    }

    public GameInfoBean getGame() {
        return game;
    }

    public LeagueInfoBean getLeague() {
        return league;
    }

    public String getLeague_name() {
        return league_name;
    }

    public TeamInfoBean getHome_team() {
        return home_team;
    }

    public TeamInfoBean getAway_team() {
        return away_team;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getBegin_time_str() {
        return begin_time_str;
    }

    public long getStart_time() {
        return start_time;
    }

    public Integer getBo() {
        return bo;
    }

    public Integer getEvent_status() {
        return event_status;
    }

    public String getEvent_status_str() {
        return event_status_str;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public int getIs_live() {
        return is_live;
    }

    public int getIs_inplay_support() {
        return is_inplay_support;
    }

    public String getBet_status_str() {
        return bet_status_str;
    }

    public String getSp_name() {
        return sp_name;
    }

    public List<SpBean> getSp() {
        return sp;
    }

    public int getLimit_customer() {
        return limit_customer;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }

    public int getSupport_mode() {
        return support_mode;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getOrder_assort() {
        return order_assort;
    }

    public String getOdds_name() {
        return odds_name;
    }

    public Double getOdds() {
        return odds;
    }

    public long getAmount() {
        return amount;
    }

    public long getReturn_amount() {
        return return_amount;
    }

    public Integer getLottery_result() {
        return lottery_result;
    }

    public String getPrize_odds_name() {
        return prize_odds_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    /**
     * The nested classes are static so Gson can create them without an enclosing LsEventListBean.
     */
    public static class GameInfoBean {
        private String _id;
        private String name;
        private String icon;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class LeagueInfoBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class TeamInfoBean {
        private String name;
        private String icon;
        /**
         * result is a String as sent, not a number.
         */
        private String result;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getResult() {
            return result;
        }
    }
}
