/*
 * An advert parsed by Gson from keys named like its fields; absent keys leave the strings null and
 * the ints 0.
 */
package com.dalmenex.mvp.bean;

public class AdvertBean {
    private String title;
    private String image_url;
    private int height;
    /**
     * is_login, link_type and the other ints read as 0 when the key is missing, the same as an
     * explicit 0.
     */
    private int is_login;
    private int link_type;
    private String link_url;
    private int rotation_time;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getHeight() {
        return height;
    }

    public int getIs_login() {
        return is_login;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        return link_url;
    }

    public int getRotation_time() {
        return rotation_time;
    }
}
