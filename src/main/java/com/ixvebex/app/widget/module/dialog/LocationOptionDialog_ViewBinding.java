/*
 * Binds the dialog's send and cancel views, looked up by id in source, to the target's clickSend
 * and clickCancel through debounced listeners, and keeps the views so unbind can detach them.
 * unbind clears target first, so a second call throws rather than touching the nulled views.
 */
package com.ixvebex.app.widget.module.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class LocationOptionDialog_ViewBinding implements Unbinder {
  private LocationOptionDialog target;

  private View sendView;

  private View cancelView;

  public LocationOptionDialog_ViewBinding(final LocationOptionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the quoted method name only
    // labels that error.
    view = Utils.findRequiredView(source, R.id.location_option_send, "method 'clickSend'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_option_cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    sendView.setOnClickListener(null);
    sendView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
