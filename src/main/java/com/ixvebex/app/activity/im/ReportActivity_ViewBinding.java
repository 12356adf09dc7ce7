/*
 * Connects ReportActivity's annotated fields to views under a given root and sends taps on the
 * confirm view to onClick. unbind clears the field references and the listener, so the binding no
 * longer holds the activity's views.
 */
package com.ixvebex.app.activity.im;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View confirmView;

  /**
   * Each required lookup throws if the id is absent or the view is not of the expected type, so
   * the layout must provide all six ids.
   */
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'tlTitle'", Toolbar.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The confirm view is looked up once and serves both as the txtConfirm field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onClick'");
    target.txtConfirm = Utils.castView(view, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    confirmView = view;
    // Debouncing ignores a tap that closely follows another, so a quick double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvEtLength = Utils.findRequiredViewAsType(source, R.id.tv_et_length, "field 'tvEtLength'", TextView.class);
    target.tvReportInfo = Utils.findRequiredViewAsType(source, R.id.tv_report_info, "field 'tvReportInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.edtContent = null;
    target.recyclerview = null;
    target.txtConfirm = null;
    target.tvEtLength = null;
    target.tvReportInfo = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
