/*
 * A phase name with its groups read from JSON; group is null if the key is missing.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class FractionBean {
    private String phase_name;
    private List<GroupBean> group;

    public String getPhase_name() {
        return phase_name;
    }

    public List<GroupBean> getGroup() {
        return group;
    }
}
