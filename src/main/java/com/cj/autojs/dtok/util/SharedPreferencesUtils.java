/*
 * Stores user details and single strings in the private preferences file user_info. Both methods
 * go through getPreferences and use apply. apply updates the in-memory values at once and writes
 * to disk in the background, so a read straight after sees the new value.
 */
package com.cj.autojs.dtok.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cj.autojs.dtok.entity.User;

/**
 * 本地保存用户信息和token
 **/
public class SharedPreferencesUtils {

    // 保存数据的文件名
    public static final String FILE_NAME = "user_info";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存用户信息
     **/
    public static void saveUserInfo(Context context, User user) {
        // One editor carries all eight fields, so they are applied together as one change.
        getPreferences(context).edit()
                .putInt("id", user.getId())
                .putString("name", user.getName())
                .putString("expireAt", user.getExpireAt())
                .putLong("expireTime", user.getExpireTime())
                .putString("username", user.getUsername())
                .putBoolean("status", user.isStatus())
                .putInt("maxDevices", user.getMaxDevices())
                .putBoolean("isFinal", user.isFinal())
                .apply();
    }

    /**
     * 保存字符串
     **/
    public static void saveString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
