/*
 * Connects four buttons of a CircularMenu to its actions through ButterKnife. The constructor
 * finds each view in source, stores it in the menu's field and in a private field here, and
 * attaches a click listener that calls startScripts, stopAllScripts, backHome or close. unbind
 * clears those fields and detaches each listener.
 */
package com.cj.autojs.dtok.floating;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cj.autojs.dtok.R;

public class CircularMenu_ViewBinding implements Unbinder {
  private CircularMenu target;

  /**
   * Kept here so that unbind can detach listeners after the menu's own fields are nulled.
   */
  private View startView;

  private View stopView;

  private View backView;

  private View exitView;

  public CircularMenu_ViewBinding(final CircularMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so all four buttons must exist in
    // the layout.
    view = Utils.findRequiredView(source, R.id.btnMenuStart, "field 'btnMenuStart'");
    target.btnMenuStart = view;
    startView = view;
    // The debouncing listener drops clicks that come too close after an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScripts();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMenuStop, "field 'btnMenuStop'");
    target.btnMenuStop = view;
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopAllScripts();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMenuBack, "field 'btnMenuBack'");
    target.btnMenuBack = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMenuExit, "field 'btnMenuExit'");
    target.btnMenuExit = view;
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    CircularMenu target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMenuStart = null;
    target.btnMenuStop = null;
    target.btnMenuBack = null;
    target.btnMenuExit = null;

    startView.setOnClickListener(null);
    startView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    backView.setOnClickListener(null);
    backView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
