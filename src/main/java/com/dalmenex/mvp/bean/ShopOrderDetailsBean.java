/*
 * Holds the detail rows of a shop order, each with a key, title, value and an is_show int. value
 * is the only settable field, so code can rewrite a row's text in place while key and title stay
 * as received.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class ShopOrderDetailsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String key;
        private String title;
        private String value;
        private int is_show;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getIs_show() {
            return is_show;
        }
    }
}
