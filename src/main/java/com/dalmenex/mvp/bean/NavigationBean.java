/*
 * Describes one navigation entry: key, title, icon and link_url as strings, with type, group and
 * is_login as int codes whose values this class never checks. No field has a setter, so callers
 * can read the entry but not change it.
 */
package com.dalmenex.mvp.bean;

public class NavigationBean {
    private String key;
    private String title;
    private String icon;
    private int type;
    private int group;
    private int is_login;
    private String link_url;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getGroup() {
        return group;
    }

    public int getIs_login() {
        return is_login;
    }

    public String getLink_url() {
        return link_url;
    }
}
