/*
 * Reads the coupon count out of an order details JSON string with Gson.
 */
package com.dalmenex.utils;

import com.google.gson.Gson;
import com.dalmenex.mvp.bean.ShopOrderDetailsBean;

public class ListUtils {
    /**
     * details is an order's {"data":[{key, title, value, is_show}]} list; the text is the value
     * of its "coupon_num" entry as a coupon count, e.g. "2张兑换券", or "" without one.
     */
    public static String getCouponValueString(String details) {
        ShopOrderDetailsBean bean = new Gson().fromJson(details, ShopOrderDetailsBean.class);
        // Returns at the first "coupon_num" entry, so a later duplicate key is ignored; a list
        // without one falls through to the empty string.
        for (ShopOrderDetailsBean.DataBean item : bean.getData()) {
            if ("coupon_num".equals(item.getKey())) {
                return item.getValue() + "张兑换券";
            }
        }
        return "";
    }
}
