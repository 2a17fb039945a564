/*
 * One entry of an expert's lately_trend list; hit_status reads as 0 if its key is absent.
 */
package com.dalmenex.mvp.bean;

public class LatelyTrendBean {
    private int hit_status;

    public int getHit_status() {
        return hit_status;
    }
}
