/*
 * Makes a type with no fields Parcelable. writeToParcel writes nothing, and CREATOR builds a new
 * instance without reading the parcel, so passing one through a Parcel always yields a fresh,
 * equivalent object.
 */
package com.dalmenex.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopItemBean implements Parcelable {

    public static final Creator<ShopItemBean> CREATOR = new Creator<ShopItemBean>() {
        @Override
        public ShopItemBean createFromParcel(Parcel in) {
            return new ShopItemBean();
        }

        @Override
        public ShopItemBean[] newArray(int size) {
            return new ShopItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
