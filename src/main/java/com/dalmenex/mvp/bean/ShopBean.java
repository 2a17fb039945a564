/*
 * Declares nothing, so its instances carry no data and no behaviour.
 */
package com.dalmenex.mvp.bean;

public class ShopBean {
}
