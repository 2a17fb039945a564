/*
 * Reads one article's detail and pages of articles from the MediaContract model, without a token.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.MediaContract;

/**
 * Articles; failure codes 4001 list, 4002 detail.
 */
public class MediaPresenter extends BasePresenter<MediaContract.Model, MediaContract.View> {
    public MediaPresenter(Context context, MediaContract.View rootView) {
        super(XApi.get(MediaContract.Model.class), rootView, context);
    }

    public void getMediaInfo(String id) {
        // The model's second argument is always sent as null here.
        request(mModel.getMediaInfo(id, null), response -> mRootView.onMediaBean(response.getData()), 4002);
    }

    /**
     * Pages by latestId (the last shown article's _id), so page is not sent; keywords searches
     * the titles.
     */
    public void getMediaList(String categoryId, String limit, String latestId, String page, String keywords) {
        // limit goes into the model's fourth slot, after latestId, and the second, fifth and sixth
        // slots are always sent as null.
        request(mModel.getMediaList(categoryId, null, latestId, limit, null, null, keywords),
                response -> mRootView.onMediaList(response.getData()), 4001);
    }
}
