/*
 * Gives every screen one way to read the build's version name.
 */
package com.cj.autojs.dtok;

import android.app.Activity;

/**
 * 所有界面的基类
 **/
public class BaseActivity extends Activity {

    /**
     * 获取版本名称
     **/
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }
}
