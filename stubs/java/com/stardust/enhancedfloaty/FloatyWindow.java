/*
 * Stand-in for the FloatyWindow base class of the floating-window library
 * com.stardust.enhancedfloaty, which no registry serves.
 */
package com.stardust.enhancedfloaty;

import android.view.WindowManager;

public abstract class FloatyWindow {

    /**
     * Called by FloatyService to build the window and add it to the window manager.
     */
    protected abstract void onCreate(FloatyService service, WindowManager windowManager);

    public void close() {
        FloatyService.removeWindow(this);
    }
}
