package com.cj.autojs.dtok.launch;

import com.cj.autojs.dtok.BuildConfig;
import com.cj.autojs.dtok.config.UrlConfig;
import com.stardust.script.ScriptEngine;

/**
 * 启动和停止脚本
 */
public class GlobalProjectLauncher {

    public static final GlobalProjectLauncher INSTANCE = new GlobalProjectLauncher();

    /**
     * Runs the given script, or the app's own script project when it is null.
     */
    public void launch(String script) {
        String name = script != null ? script : BuildConfig.PRODUCT_NAME;
        UrlConfig.script = name;
        ScriptEngine.execute(name);
    }

    public void stop() {
        ScriptEngine.stopAll();
    }
}
