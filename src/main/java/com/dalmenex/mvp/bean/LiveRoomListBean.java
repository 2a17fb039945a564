/*
 * Nests the live-room list shape as static classes, so Gson can build each level without an outer
 * instance. The two outer classes declare no fields, so only ListBean carries data. Every value
 * there, counts included, is a String as sent.
 */
package com.dalmenex.mvp.bean;

public class LiveRoomListBean {
    public static class DataBean {
        public static class ListBean {
            private String title;
            private String cover_image;
            private String anchor_avatar;
            private String anchor_nickname;
            /**
             * views_num and fans_count are Strings, so they must be parsed before any sum or
             * comparison.
             */
            private String views_num;
            private String fans_count;
            private String is_fans_show;
            private String city;
            private String tpl;
            private String tpl_text;

            public String getTitle() {
                return title;
            }

            public String getCover_image() {
                return cover_image;
            }

            public String getAnchor_avatar() {
                return anchor_avatar;
            }

            public String getAnchor_nickname() {
                return anchor_nickname;
            }

            /**
             * Gson fills fields, not getters, so the lowercase getter name has no effect on
             * parsing.
             */
            public String getviews_num() {
                return views_num;
            }

            public String getFans_count() {
                return fans_count;
            }

            public String getIs_fans_show() {
                return is_fans_show;
            }

            public String getCity() {
                return city;
            }

            public String getTpl() {
                return tpl;
            }

            public String getTpl_text() {
                return tpl_text;
            }
        }
    }
}
