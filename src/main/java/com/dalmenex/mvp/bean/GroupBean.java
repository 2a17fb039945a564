/*
 * A group within a phase, with its stage and teams, filled by Gson from keys named like the
 * fields; teams is null if the key is absent.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class GroupBean {
    private String _id;
    private String name;
    private String stage;
    private List<TeamsBean> teams;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getStage() {
        return stage;
    }

    public List<TeamsBean> getTeams() {
        return teams;
    }
}
