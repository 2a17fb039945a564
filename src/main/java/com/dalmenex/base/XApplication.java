/*
 * Starts the app's shared services in a fixed order: preferences and toasts first, then the
 * channel values read from preferences, then the HTTP client and last the router. The channel id
 * is copied into a static header map that XApi's interceptor reads on every request. The channel
 * fields stay public statics that other code reads directly. initRouter loads the generated route
 * tables by reflection and registers them before ARouter.init.
 */
package com.dalmenex.base;

import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.libs.base.BaseApplication;

import com.dalmenex.http.XApi;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;

import java.util.HashMap;
import java.util.Map;

public class XApplication extends BaseApplication {
    /**
     * Review ("cut") mode, set from the app status: the screens hide betting, messages and parts
     * of their navigation.
     */
    public static boolean APP_CHECK_CACHE;
    /**
     * Used until onCreate replaces it with the stored value; the same default applies when nothing
     * is stored.
     */
    public static String channelname = "official";
    public static String channel_id = "1";
    /**
     * Preferences of the app key (channelname) and service id (channel_id) a developer sets in
     * AppKeyAndServiceIdActivity; read at start.
     */
    public static final String APP_KEY = "app.key", SERVICE_ID = "app.service.id";
    /**
     * Patch suffix shown after the version.
     */
    public static String buding = "";
    /**
     * Shared with XApi and read on each request, so an entry put here later is sent from the next
     * request on.
     */
    private static final Map<String, String> headerMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before every getInstance call below, and before XApi.init, which reads the
        // base URL from the same preferences.
        SharedPreferencesHelper.init(this);
        T.init(this);
        channelname = SharedPreferencesHelper.getInstance().getString(APP_KEY, "official");
        channel_id = SharedPreferencesHelper.getInstance().getString(SERVICE_ID, "1");
        // Copied once at start, so a channel_id changed later in the running app is not sent until
        // this header is put again.
        headerMap.put("Channel-Id", channel_id);
        XApi.init(this);
        initRouter();
    }

    /**
     * ARouter finds its generated tables by scanning the dex files, which a JVM host doesn't have:
     * the route groups of the router itself and of this module (arouter-compiler, module "app")
     * are made known by name before init, which asks for the router's interceptor service.
     */
    private void initRouter() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        try {
            // Each name is the suffix of a generated root class. A module without one is only
            // logged, and startup goes on with the routes that were found.
            for (String module : new String[]{"arouterapi", "app"}) {
                try {
                    ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module).newInstance()).loadInto(groups);
                } catch (ClassNotFoundException e) {
                    Log.w("XApplication", "no routes of module " + module);
                }
            }
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                // Each group object is built and registered now, so ARouter.init below already
                // finds those routes.
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            // Any other reflective failure, such as a root or group class that cannot be
            // instantiated, stops startup.
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
    }

    /**
     * The headers XApi sends with every request.
     */
    public static Map<String, String> getHeaderMap() {
        // The map itself is returned, not a copy, so a caller that changes it changes what every
        // later request sends.
        return headerMap;
    }
}
