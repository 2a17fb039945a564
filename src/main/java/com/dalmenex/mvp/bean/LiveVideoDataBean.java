/*
 * A live room's details, parsed by Gson and Serializable so the bean can travel in an Intent; only
 * room_id can be set after parsing.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class LiveVideoDataBean implements Serializable {
    private String room_id;
    private String title;
    private String cover_image;
    /**
     * An int here, unlike the String tpl of LiveRoomListBean, so a non-numeric JSON value makes
     * Gson fail the parse.
     */
    private int tpl;
    private String tpl_text;
    private String play_url;

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_image() {
        return cover_image;
    }

    public int getTpl() {
        return tpl;
    }

    public String getTpl_text() {
        return tpl_text;
    }

    /** The room's stream (empty while a room is only announced). */
    public String getPlay_url() {
        return play_url;
    }
}
