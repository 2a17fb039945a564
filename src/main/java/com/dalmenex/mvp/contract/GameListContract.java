/*
 * Reads which games of one assort the user has selected and which not, and saves a new selection
 * in the order chosen. The result reaches the view through onGameTitleListBean.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleListBean;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The user's choice and order of the games of one assort.
 */
public interface GameListContract {
    interface View extends BaseView {
        void onGameTitleListBean(GameTitleListBean bean);
    }

    /**
     * assort is a String when reading and an Integer when saving. Retrofit writes both as the same
     * query text, so 1 and "1" name the same assort. For example, ids "3,1,7" saves game 3 first
     * and game 7 last.
     */
    interface Model {
        //已选/未选游戏
        @GET("event/game/GetUserList")
        Observable<BaseObject<GameTitleListBean>> getGameList2(@Query("token") String token,
                                                               @Query("assort") String assort);

        //保存已选游戏 ids: the selected game ids in their order, comma-separated
        @POST("event/game/UpdateUserList")
        Observable<BaseObject<Object>> updateGames(@Query("token") String token,
                                                   @Query("assort") Integer assort,
                                                   @Query("ids") String ids);
    }
}
