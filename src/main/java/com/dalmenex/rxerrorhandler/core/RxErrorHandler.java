/*
 * Routes errors from reactive streams to one ResponseErrorListener, along with the stored context.
 * ErrorHandleSubscriber calls handleError from its onError.
 */
package com.dalmenex.rxerrorhandler.core;

import android.content.Context;

/**
 * Hands every stream error to one listener, together with the context it was built with.
 */
public class RxErrorHandler {
    private final Context mContext;
    private final ResponseErrorListener mListener;

    public RxErrorHandler(Context context, ResponseErrorListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void handleError(Throwable t) {
        // A Throwable that is not an Exception, such as an Error, is wrapped as the cause of a new
        // Exception so it fits the listener's signature.
        mListener.handleResponseError(mContext, t instanceof Exception ? (Exception) t : new Exception(t));
    }

    public interface ResponseErrorListener {
        void handleResponseError(Context context, Exception e);
    }
}
