/*
 * Holds one team's name, icon and an int team_fraction, all read-only from outside.
 */
package com.dalmenex.mvp.bean;

public class TeamsBean {
    private String name;
    private String icon;
    private int team_fraction;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getTeam_fraction() {
        return team_fraction;
    }
}
