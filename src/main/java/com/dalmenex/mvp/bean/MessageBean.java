/*
 * Carries one message. The message fields have getters only, while status, end and nullData also
 * have setters, so code can change them on an already loaded item. It implements Serializable and
 * every field is a String, int, long or boolean, so Java serialization can write the whole object.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
    private String _id;
    private int assort;
    private String title;
    private String content;
    private String additional;
    private long create_time;
    private int status;
    /**
     * end and nullData start false and, unlike the fields above, can be changed through their
     * setters.
     */
    private boolean end;
    private boolean nullData;

    public String get_id() {
        return _id;
    }

    public int getAssort() {
        return assort;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdditional() {
        return additional;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public boolean isNullData() {
        return nullData;
    }

    public void setNullData(boolean nullData) {
        this.nullData = nullData;
    }
}
