/*
 * Reads the game list for an assort and saves the user's chosen game ids through the
 * GameListContract model, sending the token read at call time with both requests.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.GameListContract;
import com.dalmenex.utils.UserManager;

/**
 * A saved choice reports onSuccess(1); failures report 500.
 */
public class GameListPresenter extends BasePresenter<GameListContract.Model, GameListContract.View> {
    public GameListPresenter(Context context, GameListContract.View rootView) {
        super(XApi.get(GameListContract.Model.class), rootView, context);
    }

    public void getGameList2(String assort) {
        request(mModel.getGameList2(UserManager.getInstance().getToken(), assort),
                response -> mRootView.onGameTitleListBean(response.getData()), 500);
    }

    /**
     * ids is passed on unchanged as one string, so any joining of several ids happens in the
     * caller. assort is an Integer here, while getGameList2 takes it as a String.
     */
    public void updateGames(Integer assort, String ids) {
        request(mModel.updateGames(UserManager.getInstance().getToken(), assort, ids),
                response -> mRootView.onSuccess(1), 500);
    }
}
