/*
 * Implements LiveRoomContract.Model by forwarding each call, with its arguments unchanged, to
 * mServiceManager from BaseModel.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.contract.LiveRoomContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Holds no state of its own; every call returns the service manager's Observable, which does
 * nothing until it is subscribed.
 */
public class LiveRoomModel extends BaseModel implements LiveRoomContract.Model {
    @Override
    public Observable<BaseObject<List<LiveVideoDataBean>>> getLiveRoomList(String category_id, String is_recommend,
                                                                          String latest_id, String limit) {
        return mServiceManager.getLiveRoomList(category_id, is_recommend, latest_id, limit);
    }

    @Override
    public Observable<BaseObject<LiveVideoDataBean>> getLiveInfo(String token, String id) {
        return mServiceManager.getLiveInfo(token, id);
    }

    @Override
    public Observable<BaseObject> quitLiveRoom(String token, RequestBody body) {
        // The token and the body are handed on as given, and the answer stays an untyped
        // BaseObject.
        return mServiceManager.quitLiveRoom(token, body);
    }
}
