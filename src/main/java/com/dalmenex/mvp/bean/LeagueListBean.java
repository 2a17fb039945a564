/*
 * An id with its list of leagues, parsed by Gson; league is null when the key is absent.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class LeagueListBean {
    private String _id;
    private List<LeagueBean> league;

    public String get_id() {
        return _id;
    }

    public List<LeagueBean> getLeague() {
        return league;
    }
}
