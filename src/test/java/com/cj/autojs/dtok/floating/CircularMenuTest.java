/*
 * Runs the floating menu end to end under Robolectric. openMenu grants the overlay permission,
 * taps MainActivity's button, starts the ForegroundService that tap asked for and creates the
 * FloatyService. After that, the service's window manager holds the overlay. The tests follow
 * collapse and expand through the window's layout params, tap the menu buttons, and check the
 * ScriptEngine log lines, UrlConfig.script and the activity started. tearDown closes any menu left
 * in the static FloatyWindowManger.sCircularMenu and destroys the service.
 */
package com.cj.autojs.dtok.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cj.autojs.dtok.MainActivity;
import com.cj.autojs.dtok.R;
import com.cj.autojs.dtok.config.UrlConfig;
import com.cj.autojs.dtok.service.ForegroundService;
import com.stardust.enhancedfloaty.FloatyService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircularMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<FloatyService> floatyService;

    // Taps MainActivity's button with the overlay permission; the started service makes the window.
    private CircularMenu openMenu() {
        ShadowSettings.setCanDrawOverlays(true);
        // Created only, so that the overlay is the one window the window manager holds.
        Robolectric.buildActivity(MainActivity.class).create().get().findViewById(R.id.showMenu).performClick();
        // Started services come out in order: first the ForegroundService from the tap, then the
        // FloatyService from showCircularMenu.
        Intent foreground = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), foreground.getComponent().getClassName());
        // startCommand runs onStartCommand, which must post the foreground notification checked
        // next.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, foreground).startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The overlay exists in the window manager only after the FloatyService is created; the
        // menu is then read from the static field.
        floatyService = Robolectric.buildService(FloatyService.class, shadowOf(app).getNextStartedService()).create();
        return FloatyWindowManger.sCircularMenu;
    }

    private List<View> overlayWindows() {
        // The overlay was added through the service's WindowManager, so that manager's shadow
        // lists it.
        ShadowWindowManagerImpl windowManager = Shadow.extract(floatyService.get().getSystemService(WindowManager.class));
        return windowManager.getViews();
    }

    private void tap(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Closing the menu and destroying the service keep the static field and the overlay from
        // reaching later tests.
        if (FloatyWindowManger.sCircularMenu != null) {
            FloatyWindowManger.sCircularMenu.close();
        }
        if (floatyService != null) {
            floatyService.destroy();
        }
    }

    @Test
    public void withoutPermissionAsksForIt() {
        // With the permission off, the tap must open overlay settings for this package and create
        // no menu.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.showMenu).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:com.cj.autojs.dtok", intent.getDataString());
        assertNull(FloatyWindowManger.sCircularMenu);
    }

    @Test
    public void actionViewExpandsAndCollapsesAndCollapsedKeepsToSide() {
        CircularMenu menu = openMenu();
        // The one view held is CircularMenuWindow's LinearLayout, whose child 0 is the action
        // view.
        ViewGroup window = (ViewGroup) overlayWindows().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        View actionView = window.getChildAt(0);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // A quarter of the 48dp (48px at mdpi) action view is off-screen.
        assertEquals(-12, params.x);

        // Each tap on the action view expands a collapsed window or collapses an expanded one.
        tap(actionView);
        assertTrue(menu.mWindow.isExpanded());
        assertEquals(View.VISIBLE, menu.btnMenuStart.getVisibility());
        // Expanded, x is 0. Collapsing remeasures with the menu hidden, which brings back -12.
        assertEquals(0, params.x);

        tap(actionView);
        assertFalse(menu.mWindow.isExpanded());
        assertEquals(-12, params.x);
    }

    @Test
    public void startRunsTheAppScriptStopAndBackStopIt() {
        CircularMenu menu = openMenu();
        // Clearing the log makes index 0 the start call, index 1 the stop and index 2 the stop
        // from back.
        ShadowLog.clear();
        tap(menu.btnMenuStart);
        // Expects dtok as the script name, both in UrlConfig.script and in the ScriptEngine log.
        assertEquals("dtok", UrlConfig.script);
        assertEquals("execute dtok", ShadowLog.getLogsForTag("ScriptEngine").get(0).msg);

        tap(menu.btnMenuStop);
        assertEquals("stopAll", ShadowLog.getLogsForTag("ScriptEngine").get(1).msg);

        tap(menu.btnMenuBack);
        assertEquals("stopAll", ShadowLog.getLogsForTag("ScriptEngine").get(2).msg);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void exitClearsScriptAndClosesTheWindow() {
        CircularMenu menu = openMenu();
        tap(menu.btnMenuStart);
        // Exit after a start must clear the script name, remove the overlay and drop the static
        // menu.
        tap(menu.btnMenuExit);

        assertNull(UrlConfig.script);
        assertTrue(overlayWindows().isEmpty());
        assertNull(FloatyWindowManger.sCircularMenu);
    }
}
