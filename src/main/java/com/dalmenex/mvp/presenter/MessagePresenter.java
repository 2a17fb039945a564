/*
 * Lists, reads, deletes and polls messages through the MessageContract model, each with the token
 * read from UserManager at call time. List and detail answers go to onMessageList and onMsgBean,
 * while getLatestList uses the separate onMsgList, so the latest-message poll and the paged list
 * never share a callback.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.MessageContract;
import com.dalmenex.utils.UserManager;

/**
 * Failure codes: 2001 list, 2002 detail, 2003 delete, 2004 latest (the personal page then hides
 * its unread dot). A deleted message reports onSuccess(2003).
 */
public class MessagePresenter extends BasePresenter<MessageContract.Model, MessageContract.View> {
    public MessagePresenter(Context context, MessageContract.View rootView) {
        super(XApi.get(MessageContract.Model.class), rootView, context);
    }

    /**
     * The token is read fresh on each call, so a new login takes effect on the next request.
     */
    private String token() {
        return UserManager.getInstance().getToken();
    }

    /**
     * assort 0 通知, 1 公告; lastId is the last shown message's _id (null: first page).
     */
    public void getMsgList(int assort, Integer limit, String lastId) {
        request(mModel.getMsgList(token(), assort, limit, lastId), response -> mRootView.onMessageList(response.getData()), 2001);
    }

    public void getMsgInfo(String id) {
        request(mModel.getMsgInfo(token(), id), response -> mRootView.onMsgBean(response.getData()), 2002);
    }

    /**
     * The success callback does not carry the id, so the view has to remember which message it
     * asked to delete.
     */
    public void deleteMsg(String id) {
        request(mModel.deleteMsg(token(), id), response -> mRootView.onSuccess(2003), 2003);
    }

    /**
     * The newest messages with the unread count; assort -1 = every kind.
     */
    public void getLatestList(int assort, int limit) {
        request(mModel.getLatestList(token(), assort, limit), response -> mRootView.onMsgList(response.getData()), 2004);
    }
}
