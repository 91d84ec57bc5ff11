/*
 * Sends the login and registration forms to the account server without blocking the caller. login
 * and register differ only in the path they give post. post puts username and password into a form
 * body, prefixes the path with the base URL and hands the call to one shared OkHttpClient. The
 * Callback runs on an OkHttp worker thread, so callers must switch to the UI thread before
 * touching views.
 */
package com.cj.autojs.dtok;

import com.cj.autojs.dtok.config.UrlConfig;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 服务器接口
 **/
public class Api {

    /**
     * The private constructor keeps this the only instance, so all requests share one client and
     * its connection pool.
     */
    public static final Api INSTANCE = new Api();

    private final OkHttpClient client = new OkHttpClient();

    /**
     * 登录后服务器返回的token
     **/
    private String token;

    private Api() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 登录
     **/
    public void login(String username, String password, Callback callback) {
        post("login", username, password, callback);
    }

    /**
     * 注册
     **/
    public void register(String username, String password, Callback callback) {
        post("register", username, password, callback);
    }

    // The system property api.base, read at each request, points runs and tests at a server on
    // this machine instead of UrlConfig.BASE_API.
    private void post(String path, String username, String password, Callback callback) {
        FormBody body = new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build();
        Request request = new Request.Builder()
                .url(System.getProperty("api.base", UrlConfig.BASE_API) + path)
                .post(body)
                .build();
        client.newCall(request).enqueue(callback);
    }
}
