/*
 * Connects MapLocationActivity's annotated fields to views found under a given root and routes
 * taps on the navigation view to clickNavi. unbind later clears those references and the listener.
 */
package com.ixvebex.app.activity.im;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ixvebex.app.R;

public class MapLocationActivity_ViewBinding implements Unbinder {
  private MapLocationActivity target;

  private View navigationView;

  /**
   * Each required lookup throws if the id is absent or the view has the wrong type, so the layout
   * must contain all four ids.
   */
  public MapLocationActivity_ViewBinding(final MapLocationActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_location_map, "field 'mMapView'", MapView.class);
    target.mSiteV = Utils.findRequiredViewAsType(source, R.id.map_location_site, "field 'mSiteV'", TextView.class);
    target.mAddressV = Utils.findRequiredViewAsType(source, R.id.map_location_address, "field 'mAddressV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.map_location_navi, "method 'clickNavi'");
    navigationView = view;
    // The debouncing listener drops a tap that follows another too quickly, so a double tap does
    // not run clickNavi twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNavi();
      }
    });
  }

  @Override
  public void unbind() {
    MapLocationActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mSiteV = null;
    target.mAddressV = null;

    navigationView.setOnClickListener(null);
    navigationView = null;
  }
}
