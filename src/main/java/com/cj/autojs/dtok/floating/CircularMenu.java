/*
 * Builds a floating circular menu window through FloatyService and wires its buttons to the global
 * script launcher. The constructor creates the window, whose factory callbacks inflate the action
 * icon and bind the menu buttons with ButterKnife, then adds a toggle on the action view. The
 * buttons start or stop scripts, return to MainActivity, or stop everything and close the window.
 */
package com.cj.autojs.dtok.floating;

import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.cj.autojs.dtok.MainActivity;
import com.cj.autojs.dtok.R;
import com.cj.autojs.dtok.config.UrlConfig;
import com.cj.autojs.dtok.launch.GlobalProjectLauncher;
import com.makeramen.roundedimageview.RoundedImageView;
import com.stardust.enhancedfloaty.FloatyService;

import java.util.Timer;
import java.util.TimerTask;

public class CircularMenu {

    private static final String LOG_TAG = "CircularMenu";
    @BindView(R.id.btnMenuStart)
    View btnMenuStart;
    @BindView(R.id.btnMenuStop)
    View btnMenuStop;
    @BindView(R.id.btnMenuExit)
    View btnMenuExit;
    @BindView(R.id.btnMenuBack)
    View btnMenuBack;
    CircularMenuWindow mWindow;
    /**
     * One minute: 1000 * 60 = 60,000 milliseconds.
     */
    public static final long TIMEOUT_MILLS = 1000 * 60;
    public static TimerTask timeoutTask;
    public static Timer timer;
    private Context mContext;
    private RoundedImageView mActionViewIcon;

    public CircularMenu(Context context) {
        // Wrapping applies AppTheme to the views inflated and the activity started through this
        // context.
        mContext = new ContextThemeWrapper(context, R.style.AppTheme);
        // initFloaty must run first, because setupListeners dereferences mWindow, which would
        // otherwise still be null.
        initFloaty();
        setupListeners();
    }

    private void setupListeners() {
        mWindow.setOnActionViewClickListener(view -> {
            if (mWindow.isExpanded()) {
                mWindow.collapse();
            } else {
                mWindow.expand();
            }
        });
    }

    private void initFloaty() {
        mWindow = new CircularMenuWindow(mContext, new CircularMenuFloaty() {
                    @Override
                    public View inflateActionView(FloatyService service, CircularMenuWindow window) {
                        View view = View.inflate(service, R.layout.circular_action_view, null);
                        mActionViewIcon = view.findViewById(R.id.icon);
                        return view;
                    }

                    @Override
                    public CircularActionMenu inflateMenuItems(FloatyService service, CircularMenuWindow window) {
                        CircularActionMenu actionMenu = (CircularActionMenu) View.inflate(new
                                ContextThemeWrapper(service, R.style.AppTheme), R.layout.circular_action_menu, null);
                        // Binds this CircularMenu's annotated fields and click handlers against
                        // the inflated menu view, so the buttons exist only after the window
                        // inflates its items.
                        ButterKnife.bind(CircularMenu.this, actionMenu);
                        return actionMenu;
                    }
                });
        mWindow.setKeepToSideHiddenWidthRadio(0.25f);
        FloatyService.addWindow(mWindow);
    }


    @Optional
    @OnClick(R.id.btnMenuStart)
    public void startScripts() {
        mWindow.collapse();
        GlobalProjectLauncher.INSTANCE.launch(null);
    }


    @Optional
    @OnClick(R.id.btnMenuStop)
    public void stopAllScripts() {
        mWindow.collapse();
        GlobalProjectLauncher.INSTANCE.stop();
    }

    @Optional
    @OnClick(R.id.btnMenuBack)
    public void backHome() {
        mWindow.collapse();
        GlobalProjectLauncher.INSTANCE.stop();
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // mContext may wrap a non-activity context such as a service, which requires NEW_TASK, and
        // REORDER_TO_FRONT brings an existing MainActivity forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Optional
    @OnClick(R.id.btnMenuExit)
    public void close() {
        GlobalProjectLauncher.INSTANCE.stop();
        UrlConfig.script = null;
        mWindow.close();
        // Drops the static reference held in FloatyWindowManger once the window is closed.
        FloatyWindowManger.sCircularMenu = null;
    }

}
