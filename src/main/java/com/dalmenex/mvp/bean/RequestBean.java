/*
 * Builds the body of a request. It has setters only, so callers fill in just the fields that one
 * request needs and read nothing back. Every field is a reference type and stays null until set; a
 * JSON serializer that omits null fields would leave the unset ones out of the body.
 */
package com.dalmenex.mvp.bean;

public class RequestBean {
    private String mobile;
    private String password;
    private String code;
    private String invite_code;
    /**
     * Integer, not int: an unset source stays null, while an int would default to 0 and look like
     * a chosen value; type below follows the same rule.
     */
    private Integer source;
    private String token;
    private String app_id;
    private String process_id;
    private String authcode;
    private Integer type;
    private String room_id;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
