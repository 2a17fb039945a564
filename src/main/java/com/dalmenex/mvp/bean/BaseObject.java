/*
 * Envelope of every server answer: BasePresenter treats code 200 as success and shows detail
 * otherwise, and data holds the typed payload.
 */
package com.dalmenex.mvp.bean;

public class BaseObject<T> {
    private int code;
    private String detail;
    private T data;

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public T getData() {
        return data;
    }
}
