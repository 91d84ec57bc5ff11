/*
 * Main screen whose one button opens the floating menu. A tap first checks the overlay permission.
 * Without it, the system page that grants overlays to this package opens and nothing else happens.
 * With it, the foreground service starts and FloatyWindowManger shows the menu.
 */
package com.cj.autojs.dtok;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.cj.autojs.dtok.floating.FloatyWindowManger;
import com.cj.autojs.dtok.service.ForegroundService;

/**
 * 主界面
 **/
public class MainActivity extends BaseActivity {

    /**
     * 打开悬浮菜单按钮
     **/
    Button showMenuBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        showMenuBtn = findViewById(R.id.showMenu);
        showMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有悬浮窗权限时先打开授权界面
                if (!Settings.canDrawOverlays(MainActivity.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    // Returning here means the user must tap again after granting the permission,
                    // since nothing waits for a result from the settings page.
                    return;
                }
                // 启动前台服务并显示悬浮菜单
                ForegroundService.start(MainActivity.this);
                FloatyWindowManger.showCircularMenu(MainActivity.this);
            }
        });
    }
}
