package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;

import java.util.List;

import m.r.f_2;
import m.r.t;

import rx.Observable;

public interface MessageContract {
    interface View extends BaseView {

        /**
         * Fed by getMsgList, which returns a plain list of MessageBean.
         */
        void onMessageList(List<MessageBean> messageList);

        /**
         * Fed by getLatestList, whose result is one MessageListBean rather than a list.
         */
        void onMsgList(MessageListBean messageBeanList);

        void onMsgBean(MessageBean messageBean);
    }

    /**
     * Here assort and limit are Integer, while latest_id stays a String. getLatestUnread yields a
     * single MessageBean. deleteMsg returns an untyped BaseObject, so only its code can be
     * checked.
     */
    interface Model {
        //消息详情
        @f_2("base/message/GetInfo")
        Observable<BaseObject<MessageBean>> getMsgInfo(@t("token") String token,
                                                       @t("id") String Id);

        //消息列表
        @f_2("base/message/GetList")
        Observable<BaseObject<List<MessageBean>>> getMsgList(@t("token") String token,
                                                             @t("assort") Integer assort,
                                                             @t("limit") Integer limit,
                                                             @t("latest_id") String latest_id);

        //消息最上列表
        @f_2("base/message/GetLatestList")
        Observable<BaseObject<MessageListBean>> getLatestList(@t("token") String token,
                                                              @t("assort") Integer assort,
                                                              @t("limit") Integer limit);

        //消息列表未读
        @f_2("base/message/GetLatestUnread")
        Observable<BaseObject<MessageBean>> getLatestUnread(@t("token") String token);

        //消息删除
        @f_2("base/message/Delete")
        Observable<BaseObject> deleteMsg(@t("token") String token,
                                         @t("id") String id);
    }
}
