/*
 * Describes a user profile: _id, names, contact data, the avatar with its audit copy and flag, a
 * verification flag and level points. mobile and email are the only settable fields, so they can
 * be updated in place while the rest stays as received.
 */
package com.dalmenex.mvp.bean;

public class UserBean {
    private String _id;
    private String nickname;
    private String mobile;
    private String email;
    private String avatar;
    /**
     * audit_avatar sits beside avatar, with is_avatar_audit as an int flag, so two avatar values
     * can exist at once.
     */
    private String audit_avatar;
    private int is_avatar_audit;
    private int is_verified;
    private String realname;
    private LevelInfoBean level_info;

    public String get_id() {
        return _id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAudit_avatar() {
        return audit_avatar;
    }

    public int getIs_avatar_audit() {
        return is_avatar_audit;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public String getRealname() {
        return realname;
    }

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    /**
     * Holds only points as a long; level_info may be null, so callers must check it before calling
     * getPoints.
     */
    public static class LevelInfoBean {
        private long points;

        public long getPoints() {
            return points;
        }
    }
}
