/*
 * Builds and drives one overlay window that pairs an action view with a menu laid out beside it.
 * onCreate receives the FloatyService and its WindowManager. It asks the CircularMenuFloaty for
 * both views, wraps them in one LinearLayout, adds that as an overlay and collapses it. From then
 * on expand and collapse only toggle the menu's visibility and move the window's x offset through
 * updateViewLayout. expand, collapse and close all need onCreate to have run first, because the
 * window manager, params and views are set only there.
 */
package com.cj.autojs.dtok.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.stardust.enhancedfloaty.FloatyService;
import com.stardust.enhancedfloaty.FloatyWindow;

/**
 * One overlay window: the action view and, while expanded, the menu beside it.
 */
public class CircularMenuWindow extends FloatyWindow {

    private final Context mContext;
    private final CircularMenuFloaty mFloaty;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private LinearLayout mWindowView;
    private CircularActionMenu mMenu;
    private View.OnClickListener mOnActionViewClickListener;
    /**
     * Fraction of the collapsed width pushed off-screen. It stays 0 until set, and collapse with 0
     * leaves x at 0. It must be set before onCreate for the first collapse to use it.
     */
    private float mKeepToSideHiddenWidthRadio;

    public CircularMenuWindow(Context context, CircularMenuFloaty floaty) {
        mContext = context;
        mFloaty = floaty;
    }

    @Override
    protected void onCreate(FloatyService service, WindowManager windowManager) {
        mWindowManager = windowManager;
        View actionView = mFloaty.inflateActionView(service, this);
        // The listener is looked up on each tap, not captured here, so one set after onCreate
        // still works and a tap with none set does nothing.
        actionView.setOnClickListener(v -> {
            if (mOnActionViewClickListener != null) {
                mOnActionViewClickListener.onClick(v);
            }
        });
        mMenu = mFloaty.inflateMenuItems(service, this);
        // A new LinearLayout is horizontal, so the action view is child 0 and the menu sits to its
        // right.
        mWindowView = new LinearLayout(mContext);
        mWindowView.addView(actionView);
        mWindowView.addView(mMenu);
        // TYPE_APPLICATION_OVERLAY needs the overlay permission that MainActivity checks.
        // FLAG_NOT_FOCUSABLE leaves key input with the windows behind.
        mLayoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top-left gravity, x counts from the left edge, so a negative x moves part of the
        // window off-screen.
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        windowManager.addView(mWindowView, mLayoutParams);
        // Starts collapsed: menu hidden, window kept to the side.
        collapse();
    }

    public void setOnActionViewClickListener(View.OnClickListener listener) {
        mOnActionViewClickListener = listener;
    }

    public void setKeepToSideHiddenWidthRadio(float radio) {
        mKeepToSideHiddenWidthRadio = radio;
    }

    public boolean isExpanded() {
        return mMenu.getVisibility() == View.VISIBLE;
    }

    public void expand() {
        mMenu.setVisibility(View.VISIBLE);
        // No remeasure is needed here, since the expanded offset does not depend on width.
        mLayoutParams.x = 0;
        mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
    }

    // Collapsed, the window keeps to the left side with radio of its width off-screen.
    public void collapse() {
        mMenu.setVisibility(View.GONE);
        // The window is measured after the menu is hidden, so the width is the action view's
        // alone. With 48px and a ratio of 0.25, x becomes -12. The int cast truncates, so 50 ×
        // 0.25 = 12.5 also gives -12.
        mWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mLayoutParams.x = -(int) (mWindowView.getMeasuredWidth() * mKeepToSideHiddenWidthRadio);
        mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
    }

    @Override
    public void close() {
        // Removes the view this class added itself before the base close runs.
        mWindowManager.removeView(mWindowView);
        super.close();
    }
}
