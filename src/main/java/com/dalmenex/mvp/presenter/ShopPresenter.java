/*
 * Reads shop orders, categories, order details, card passwords and delivery tracks through the
 * ShopContract model. Every call except the category list sends the token read at call time.
 * getShopOrderInfo and getShopCardPass both answer in onShopOrderInfo, so the view must know which
 * of the two it asked for.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.ShopContract;
import com.dalmenex.utils.UserManager;

import java.util.ArrayList;

/**
 * The user's shop orders; failure codes 5001 list, 5002 categories, 5003 detail, 5004 card
 * password, 5005 track.
 */
public class ShopPresenter extends BasePresenter<ShopContract.Model, ShopContract.View> {
    public ShopPresenter(Context context, ShopContract.View rootView) {
        super(XApi.get(ShopContract.Model.class), rootView, context);
    }

    /**
     * The token is fetched on each call and never stored.
     */
    private String token() {
        return UserManager.getInstance().getToken();
    }

    /**
     * status -1 = every status; categoryId "0" = every category; page from 1.
     */
    public void getShopOrderList(String filterKey, String filterValue, String status, String categoryId, String limit, String page) {
        request(mModel.getShopOrderList(token(), filterKey, filterValue, status, categoryId, limit, page),
                response -> mRootView.onShopOrderList(response.getData()), 5001);
    }

    /**
     * The views keep the list as an ArrayList (they put it in a Bundle), so it is handed on as one.
     */
    public void getShopCategoryList(String parentId) {
        // A null list from the server becomes an empty ArrayList, so onShopItemList is never given
        // null; for example, a missing data field gives a list of size 0. A non-null list is
        // always copied into a new ArrayList.
        request(mModel.getShopCategoryList(parentId), response -> mRootView.onShopItemList(
                response.getData() == null ? new ArrayList<>() : new ArrayList<>(response.getData())), 5002);
    }

    public void getShopOrderInfo(String id) {
        request(mModel.getShopOrderInfo(token(), id), response -> mRootView.onShopOrderInfo(response.getData()), 5003);
    }

    /**
     * The order again, now with its card_pass.
     */
    public void getShopCardPass(String orderNumber) {
        request(mModel.getShopCardPass(token(), orderNumber), response -> mRootView.onShopOrderInfo(response.getData()), 5004);
    }

    public void getShopOrderTrack(String orderNumber) {
        request(mModel.getShopOrderTrack(token(), orderNumber), response -> mRootView.onLogisticsList(response.getData()), 5005);
    }
}
