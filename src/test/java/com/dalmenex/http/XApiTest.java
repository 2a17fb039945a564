package com.dalmenex.http;

import static org.junit.Assert.assertEquals;

import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.model.LoginModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The app started with the base-URL setting pointing at a local server: a login goes through
 * LoginModel's service to that server, with the Channel-Id header.
 */
@RunWith(RobolectricTestRunner.class)
public class XApiTest {
    private static HttpServer server;
    private static String seen;

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Channel-Id") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "{\"code\":200,\"detail\":\"ok\",\"data\":{\"token\":\"tk9\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(XApi.BASE_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(XApi.BASE_URL_KEY);
        server.stop(0);
    }

    @Test
    public void loginReachesTheConfiguredServer() {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"mobile\":\"13800000000\"}");
        BaseObject<LoginBean> answer = new LoginModel().login(body).toBlocking().first();
        assertEquals("POST /base/user/Login " + XApplication.channel_id + " {\"mobile\":\"13800000000\"}", seen);
        assertEquals("tk9", answer.getData().getToken());
    }
}
