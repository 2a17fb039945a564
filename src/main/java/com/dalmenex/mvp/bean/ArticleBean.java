/*
 * An article with its author, parsed by Gson key by key into these fields. There are no setters,
 * so instances are not changed after parsing.
 */
package com.dalmenex.mvp.bean;

public class ArticleBean {
    private String _id;
    private String title;
    private String content;
    /**
     * Null when the key is absent rather than an empty array, so check it before reading its
     * length.
     */
    private String[] images;
    private String video_url;
    private int is_link;
    private String url;
    private String create_time;
    private AuthorBean author;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String[] getImages() {
        return images;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getIs_link() {
        return is_link;
    }

    public String getUrl() {
        return url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    /**
     * Static so Gson can create it without an enclosing ArticleBean, which a plain inner class
     * would need.
     */
    public static class AuthorBean {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
