/*
 * Binds the building screen's views for ButterKnife. The constructor looks up each id in the given
 * root view and writes the result into the matching package-visible field of the activity. unbind
 * sets those same fields back to null and can run only once. The id and field pairs mirror the
 * BindView annotations in FloorBuildingActivity.
 */
package com.ixvebex.app.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.xinfang.SandMapView;

public class FloorBuildingActivity_ViewBinding implements Unbinder {
  private FloorBuildingActivity target;

  public FloorBuildingActivity_ViewBinding(FloorBuildingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field description names the field in that error.
    target.txtBuilding = Utils.findRequiredViewAsType(source, R.id.txt_building, "field 'txtBuilding'", TextView.class);
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txt_state, "field 'txtState'", TextView.class);
    target.txtBuildingFrame = Utils.findRequiredViewAsType(source, R.id.txt_building_frame, "field 'txtBuildingFrame'", TextView.class);
    target.txtLayerHolds = Utils.findRequiredViewAsType(source, R.id.txt_layer_holds, "field 'txtLayerHolds'", TextView.class);
    target.txtLayersUp = Utils.findRequiredViewAsType(source, R.id.txt_layers_up, "field 'txtLayersUp'", TextView.class);
    target.mLLLayerDown = Utils.findRequiredViewAsType(source, R.id.txt_layers_down_ll, "field 'mLLLayerDown'", LinearLayout.class);
    target.txtLayersDown = Utils.findRequiredViewAsType(source, R.id.txt_layers_down, "field 'txtLayersDown'", TextView.class);
    target.rvHouse = Utils.findRequiredViewAsType(source, R.id.rv_house, "field 'rvHouse'", RecyclerView.class);
    target.llayBuildingFrame = Utils.findRequiredViewAsType(source, R.id.llay_building_frame, "field 'llayBuildingFrame'", LinearLayout.class);
    target.smvBuilding = Utils.findRequiredViewAsType(source, R.id.smv_building, "field 'smvBuilding'", SandMapView.class);
  }

  @Override
  public void unbind() {
    FloorBuildingActivity target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes any later unbind call fail at the check
    // above.
    this.target = null;

    target.txtBuilding = null;
    target.txtState = null;
    target.txtBuildingFrame = null;
    target.txtLayerHolds = null;
    target.txtLayersUp = null;
    target.mLLLayerDown = null;
    target.txtLayersDown = null;
    target.rvHouse = null;
    target.llayBuildingFrame = null;
    target.smvBuilding = null;
  }
}
