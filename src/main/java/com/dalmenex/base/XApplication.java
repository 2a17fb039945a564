package com.dalmenex.base;

import android.app.Application;

import com.dalmenex.http.XApi;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;

import java.util.HashMap;
import java.util.Map;

public class XApplication extends Application {
    /**
     * Review ("cut") mode, set from the app status: the screens hide betting, messages and parts
     * of their navigation.
     */
    public static boolean APP_CHECK_CACHE;
    public static String channelname = "official";
    public static String channel_id = "1";
    /**
     * Patch suffix shown after the version.
     */
    public static String buding = "";
    private static final Map<String, String> headerMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesHelper.init(this);
        T.init(this);
        headerMap.put("Channel-Id", channel_id);
        XApi.init(this);
        // The rest of the start (ARouter and its routes, the stand-ins' init calls) goes here.
    }

    /**
     * The headers XApi sends with every request.
     */
    public static Map<String, String> getHeaderMap() {
        return headerMap;
    }
}
