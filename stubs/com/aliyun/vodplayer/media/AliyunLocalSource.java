// Stand-in for the Aliyun VOD player's AliyunLocalSource: a video to play (URL, title, cover).
package com.aliyun.vodplayer.media;

/**
 * Holds a video's source, title and cover path exactly as the builder set them.
 */
public class AliyunLocalSource {
    private final String source;
    private final String title;
    private final String coverPath;

    private AliyunLocalSource(String source, String title, String coverPath) {
        this.source = source;
        this.title = title;
        this.coverPath = coverPath;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;
        private String title;
        private String coverPath;

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(source, title, coverPath);
        }
    }
}
