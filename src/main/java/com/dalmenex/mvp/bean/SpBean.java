/*
 * Groups OpBean entries under a name, group_name and desc; op may be null or empty, and each entry
 * carries its own odds.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class SpBean {
    private String name;
    private String group_name;
    private String desc;
    private List<OpBean> op;

    public String getName() {
        return name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getDesc() {
        return desc;
    }

    public List<OpBean> getOp() {
        return op;
    }
}
