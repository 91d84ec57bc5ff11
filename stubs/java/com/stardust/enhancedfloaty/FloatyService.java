/*
 * Stand-in for the FloatyService of the floating-window library com.stardust.enhancedfloaty, which
 * no registry serves. It holds the added windows and creates each one in this service.
 */
package com.stardust.enhancedfloaty;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FloatyService extends Service {

    private static final List<FloatyWindow> sWindows = new CopyOnWriteArrayList<>();
    private static FloatyService sInstance;

    private WindowManager mWindowManager;

    /**
     * Creates the window at once while the service runs, else when the service is created.
     */
    public static void addWindow(FloatyWindow window) {
        sWindows.add(window);
        if (sInstance != null) {
            window.onCreate(sInstance, sInstance.mWindowManager);
        }
    }

    static void removeWindow(FloatyWindow window) {
        sWindows.remove(window);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mWindowManager = getSystemService(WindowManager.class);
        for (FloatyWindow window : sWindows) {
            window.onCreate(this, mWindowManager);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sInstance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
