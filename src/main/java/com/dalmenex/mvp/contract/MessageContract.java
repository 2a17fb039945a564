/*
 * Declares the message contract: the View gets a list of messages, a MessageListBean of latest
 * entries, or one MessageBean, and the Retrofit Model reads, lists and deletes messages under
 * base/message, sending the user token as a query parameter on every call.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageContract {
    interface View extends BaseView {

        void onMessageList(List<MessageBean> messageList);

        void onMsgList(MessageListBean messageBeanList);

        void onMsgBean(MessageBean messageBean);
    }

    /**
     * Here assort and limit are Integer, so Retrofit writes their decimal form, or omits them when
     * null. Deletion is a GET request that carries the message id as a query parameter, and its
     * response data is typed only as Object.
     */
    interface Model {
        //消息详情
        @GET("base/message/GetInfo")
        Observable<BaseObject<MessageBean>> getMsgInfo(@Query("token") String token,
                                                       @Query("id") String id);

        //消息列表
        @GET("base/message/GetList")
        Observable<BaseObject<List<MessageBean>>> getMsgList(@Query("token") String token,
                                                             @Query("assort") Integer assort,
                                                             @Query("limit") Integer limit,
                                                             @Query("latest_id") String latest_id);

        //消息最上列表
        @GET("base/message/GetLatestList")
        Observable<BaseObject<MessageListBean>> getLatestList(@Query("token") String token,
                                                              @Query("assort") Integer assort,
                                                              @Query("limit") Integer limit);

        //消息列表未读
        @GET("base/message/GetLatestUnread")
        Observable<BaseObject<MessageBean>> getLatestUnread(@Query("token") String token);

        //消息删除
        @GET("base/message/Delete")
        Observable<BaseObject<Object>> deleteMsg(@Query("token") String token,
                                         @Query("id") String id);
    }
}
