/*
 * The answer data of every user call in ServiceManager, parsed by Gson. It has no setters and is
 * Serializable, so it can be passed in an Intent.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
    private String token;
    private long expires;
    private int is_register;
    private String phone;

    public String getToken() {
        return token;
    }

    public long getExpires() {
        return expires;
    }

    public int getIs_register() {
        return is_register;
    }

    public String getPhone() {
        return phone;
    }
}
