/*
 * Overrides getImages from the cover alone: it returns zero items when cover is null and exactly
 * one item otherwise.
 */
package com.dalmenex.mvp.bean;

/**
 * A video of the video list: an article with a video, whose one picture is its cover.
 */
public class VideoBean extends ArticleBean {
    private String cover;

    @Override
    public String[] getImages() {
        return cover == null ? new String[0] : new String[]{cover};
    }
}
