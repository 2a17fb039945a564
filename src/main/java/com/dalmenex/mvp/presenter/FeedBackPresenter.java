/*
 * Builds a JSON body with a single field from the feedback text and posts it, together with the
 * current token, through the FeedBackContract model.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.FeedBackContract;
import com.dalmenex.utils.UserManager;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends the user's feedback: onSuccess(1011) once the server has it, else onFailure(1011).
 */
public class FeedBackPresenter extends BasePresenter<FeedBackContract.Model, FeedBackContract.View> {
    public FeedBackPresenter(Context context, FeedBackContract.View rootView) {
        super(XApi.get(FeedBackContract.Model.class), rootView, context);
    }

    /**
     * The body is {"content": content}.
     */
    public void feedBack(String content) {
        // When Gson's JsonObject is serialised it escapes quotes and newlines in content, so any
        // free text the user types still yields a valid JSON body.
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        // The media type declares UTF-8, which matches the JSON text built above.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        request(mModel.feedBack(UserManager.getInstance().getToken(), requestBody),
                response -> mRootView.onSuccess(1011), 1011);
    }
}
