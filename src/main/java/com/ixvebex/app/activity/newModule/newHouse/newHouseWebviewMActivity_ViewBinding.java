/*
 * Looks up the activity's webview and tev_headTitle by id in the given root view and fails if
 * either is missing or the wrong type; unbind clears both fields and the target, throwing when
 * called a second time.
 */
package com.ixvebex.app.activity.newModule.newHouse;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class newHouseWebviewMActivity_ViewBinding implements Unbinder {
  private newHouseWebviewMActivity target;

  public newHouseWebviewMActivity_ViewBinding(newHouseWebviewMActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.tev_headTitle = Utils.findRequiredViewAsType(source, R.id.tev_headTitle, "field 'tev_headTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    newHouseWebviewMActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.tev_headTitle = null;
  }
}
