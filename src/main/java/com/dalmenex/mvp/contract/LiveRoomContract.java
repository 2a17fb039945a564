/*
 * Declares the live room list, one room's details and leaving a room. Unlike the other contracts,
 * Model here has no Retrofit annotations: LiveRoomModel implements it by forwarding each call to
 * the service manager.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.NavigationBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface LiveRoomContract {
    interface View extends BaseView {
        void onLiveRoomList(List<LiveVideoDataBean> list);

        void onLiveBean(LiveVideoDataBean bean);

        void onLiveBean2(LiveVideoDataBean bean);

        void onLiveRoomTypeList(List<NavigationBean> list);
    }

    /**
     * quitLiveRoom answers a raw BaseObject with no data type, and its arguments go in a
     * RequestBody instead of as queries.
     */
    interface Model {
        Observable<BaseObject<List<LiveVideoDataBean>>> getLiveRoomList(String category_id, String is_recommend,
                                                                       String latest_id, String limit);

        Observable<BaseObject<LiveVideoDataBean>> getLiveInfo(String token, String id);

        Observable<BaseObject> quitLiveRoom(String token, RequestBody body);
    }
}
