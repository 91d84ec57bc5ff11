/*
 * Keeps the app running in the foreground; MainActivity starts it before showing the menu. start
 * uses startForegroundService, so onStartCommand must call startForeground soon after, and it does
 * so on every start with a low-importance notification. START_STICKY asks the system to recreate
 * the service if it is killed.
 */
package com.cj.autojs.dtok.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 前台服务,保持应用在后台运行
 **/
public class ForegroundService extends Service {

    private static final String CHANNEL_ID = "foreground";
    private static final int NOTIFICATION_ID = 1;

    public static void start(Context context) {
        context.startForegroundService(new Intent(context, ForegroundService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ForegroundService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // on each start is harmless.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "前台服务", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("dtok")
                .setContentText("正在运行")
                .build();
        startForeground(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
