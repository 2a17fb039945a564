/*
 * Builds and holds the one Retrofit client and hands out cached service proxies, plus the Rx
 * transformers the presenters compose onto each call. init must run first, after
 * SharedPreferencesHelper is set up. It reads the base URL, installs an interceptor that adds
 * headers to every request, and drops proxies made for an earlier client. init, baseUrl and get
 * are synchronized on the class, so each interface gets one proxy even with concurrent callers.
 */
package com.dalmenex.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalmenex.base.XApplication;
import com.dalmenex.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's one Retrofit instance. Its base URL is read by init: the system property
 * "xapi.base.url", else the preference of that name, else http://127.0.0.1:8080/ (it must end
 * with "/"). Every request carries XApplication.getHeaderMap() and the stored agent ids.
 */
public class XApi {
    public static final String BASE_URL_KEY = "xapi.base.url";
    /**
     * Headers copied from preferences of the same names on each request; an empty or missing value
     * leaves the header out.
     */
    private static final String[] PREF_HEADERS = {"Agent-ID", "Agency-ID", "Customer-ID"};
    private static Retrofit retrofit;
    /**
     * One proxy per interface, filled lazily by get and emptied by init.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized void init(Context context) {
        String baseUrl = System.getProperty(BASE_URL_KEY);
        // An unset or empty property falls back to the stored preference, and that falls back to
        // the local default.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = SharedPreferencesHelper.getInstance().getString(BASE_URL_KEY, "http://127.0.0.1:8080/");
        }
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            // The map is read at request time, not at init, so changes to it apply from the next
            // request on. header() replaces any value of that name already on the request.
            for (Map.Entry<String, String> header : XApplication.getHeaderMap().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            // Preference headers are set after the map's, so the stored value wins when the names
            // clash. Example: a stored Agent-ID of 42 adds "Agent-ID: 42", while an empty one adds
            // nothing.
            for (String name : PREF_HEADERS) {
                String value = SharedPreferencesHelper.getInstance().getString(name, "");
                if (!TextUtils.isEmpty(value)) {
                    request.header(name, value);
                }
            }
            return chain.proceed(request.build());
        }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // A proxy is bound to the Retrofit that made it, so clearing the cache keeps get from
        // returning one that still uses the old base URL or client.
        services.clear();
    }

    /** The base URL in use (read by init). */
    public static synchronized String baseUrl() {
        // Like get, this needs init to have run, since retrofit is set only there.
        return retrofit.baseUrl().toString();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <S> S get(Class<S> service) {
        // Example: the first get(ServiceManager.class) creates and stores the proxy, and later
        // calls return that same instance until init clears the cache.
        Object proxy = services.get(service);
        if (proxy == null) {
            proxy = retrofit.create(service);
            services.put(service, proxy);
        }
        return (S) proxy;
    }

    /**
     * Hands every response on unchanged: the presenters read its code themselves.
     */
    public static <T> Observable.Transformer<T, T> getApiTransformer() {
        return observable -> observable;
    }

    /**
     * Requests run on the io threads; results arrive on the main thread.
     */
    public static <T> Observable.Transformer<T, T> getScheduler() {
        // Handler.post serves as the Executor, so results run on the main looper's queue in the
        // order they were posted.
        Handler main = new Handler(Looper.getMainLooper());
        // subscribeOn moves the blocking HTTP call off the main thread. observeOn brings every
        // notification back to it, errors included, so BasePresenter's doOnError toast runs there.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.from(main::post));
    }
}
