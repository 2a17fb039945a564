/*
 * Counts the user's usable exchange coupons of one shop category, so the ticket screen can offer
 * them.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user's usable coupons (unused shop orders of one category) for exchanging tickets.
 */
public interface Ticket3Contract {
    interface View extends BaseView {
        void onUsableOrderNum(long number);
    }

    /**
     * The count comes as a boxed Long in the envelope, and the view takes it as a long.
     */
    interface Model {
        //可用兑换券数
        @GET("shop/order/GetUsableNum")
        Observable<BaseObject<Long>> getUsableOrderNum(@Query("token") String token,
                                                       @Query("category_id") String category_id);
    }
}
