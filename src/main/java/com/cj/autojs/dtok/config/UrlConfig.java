/*
 * Holds the fixed service endpoints plus mutable static launch state that other classes read and
 * write.
 */
package com.cj.autojs.dtok.config;

public class UrlConfig {
    public static final String BASE_URL = "https://api.service.example/";
    public static final String BASE_API = "https://api.service.example/api/";
    public static final String UI_URL =  "https://203.0.113.10";
    public static String script = null;//启动的脚本名字
    public static String name = null;
    public static String conf = null;
    /**
     * Boxed Boolean, so it reads null until some code assigns it.
     */
    public static Boolean foreground;
    public static final String DEVICE="DEVICE";
}
