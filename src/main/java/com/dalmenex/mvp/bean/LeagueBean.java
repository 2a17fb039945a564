/*
 * A league with its special entries, parsed by Gson and Serializable so it can be passed between
 * screens in an Intent.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class LeagueBean implements Serializable {
    private String _id;
    private String name;
    /**
     * check and name have setters, so code can change them after parsing; check reads false when
     * the key is absent.
     */
    private boolean check;
    private List<SpecialBean> special;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<SpecialBean> getSpecial() {
        return special;
    }
}
