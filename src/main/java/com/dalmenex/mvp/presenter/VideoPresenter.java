/*
 * Reads pages of videos and adds to a video's play count through the VideoContract model, without
 * a token.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.VideoContract;

/**
 * Videos; failure codes 4101 list, 4102 play count.
 */
public class VideoPresenter extends BasePresenter<VideoContract.Model, VideoContract.View> {
    public VideoPresenter(Context context, VideoContract.View rootView) {
        super(XApi.get(VideoContract.Model.class), rootView, context);
    }

    /**
     * Pages by latestId (the last shown video's _id; empty for the first page).
     */
    public void getVideoList(String categoryId, String isRecommend, String latestId, String limit) {
        // The page arrives in onVideoList, and the view has to take the last row's _id from it to
        // ask for the next page.
        request(mModel.getVideoList(categoryId, isRecommend, latestId, limit),
                response -> mRootView.onVideoList(response.getData()), 4101);
    }

    /**
     * Counts one more play of the video.
     */
    public void updateVideoCount(String id) {
        // The answer is ignored: a success changes nothing on screen, and only a failure reaches
        // the view.
        request(mModel.updateVideoCount(id), response -> {
        }, 4102);
    }
}
