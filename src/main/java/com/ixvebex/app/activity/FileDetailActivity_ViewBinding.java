/*
 * Binds the required main layout of FileDetailActivity into its field on construction and clears
 * it in unbind, which throws if called a second time.
 */
package com.ixvebex.app.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class FileDetailActivity_ViewBinding implements Unbinder {
  private FileDetailActivity target;

  public FileDetailActivity_ViewBinding(FileDetailActivity target, View source) {
    this.target = target;

    target.mRLMain = Utils.findRequiredViewAsType(source, R.id.file_detail_main_rl, "field 'mRLMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FileDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRLMain = null;
  }
}
