/*
 * Callback pair that a CircularMenuWindow uses to build its floating action view and circular menu
 * items.
 */
package com.cj.autojs.dtok.floating;

import android.view.View;

import com.stardust.enhancedfloaty.FloatyService;

public interface CircularMenuFloaty {
    View inflateActionView(FloatyService floatyService, CircularMenuWindow window);

    CircularActionMenu inflateMenuItems(FloatyService floatyService, CircularMenuWindow window);
}
