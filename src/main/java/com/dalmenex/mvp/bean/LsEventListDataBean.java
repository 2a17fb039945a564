/*
 * Wraps the latest-events answer: a tips text beside the list of event rows to show.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class LsEventListDataBean {
    private String tips;
    private List<LsEventListBean> rows;

    public String getTips() {
        return tips;
    }

    public List<LsEventListBean> getRows() {
        return rows;
    }
}
