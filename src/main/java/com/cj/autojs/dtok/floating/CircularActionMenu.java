package com.cj.autojs.dtok.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of the menu's buttons, inflated from circular_action_menu.
 */
public class CircularActionMenu extends LinearLayout {

    public CircularActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
