package com.cj.autojs.dtok.floating;

import android.content.Context;
import android.content.Intent;

import com.stardust.enhancedfloaty.FloatyService;

/**
 * 悬浮窗管理
 */
public class FloatyWindowManger {

    public static CircularMenu sCircularMenu;

    /**
     * Starts FloatyService, which creates the menu's window, and makes the one CircularMenu.
     */
    public static void showCircularMenu(Context context) {
        context.startService(new Intent(context, FloatyService.class));
        if (sCircularMenu == null) {
            sCircularMenu = new CircularMenu(context);
        }
    }
}
