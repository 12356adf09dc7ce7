/*
 * Connects MediaIndexFragment's view fields and its onclick handler to the views under a given
 * root. The constructor finds eleven views by id and casts all but the divider to their declared
 * types. It also gives five of them (search area, city text and icon, map text and icon)
 * debouncing listeners that pass the tapped view to onclick. unbind runs once, clearing every
 * field and detaching the five listeners, and throws if called again.
 */
package com.ixvebex.app.fragment.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MediaIndexFragment_ViewBinding implements Unbinder {
  /**
   * The bindings are live while this target is non-null; unbind nulls it before clearing anything
   * else.
   */
  private MediaIndexFragment target;

  /**
   * These five view references exist only so unbind can detach the click listeners after the
   * target's fields have been nulled.
   */
  private View viewSearchRela;

  private View viewCityName;

  private View viewCityIcon;

  private View viewMap;

  private View viewMapIcon;

  public MediaIndexFragment_ViewBinding(final MediaIndexFragment target, View source) {
    this.target = target;

    View view;
    // The divider is fetched without a type, so it stays a plain View, with no cast and no type
    // check.
    target.mDiviV = Utils.findRequiredView(source, R.id.fragment_media_index_toolbar_divi, "field 'mDiviV'");
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_media_index_smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // A missing id, or a view that is not a RelativeLayout, throws an IllegalStateException that
    // names the field.
    view = Utils.findRequiredView(source, R.id.fragment_media_index_search_rela, "field 'mSearchRela' and method 'onclick'");
    target.mSearchRela = Utils.castView(view, R.id.fragment_media_index_search_rela, "field 'mSearchRela'", RelativeLayout.class);
    viewSearchRela = view;
    // Every listener here forwards the tapped view to the same onclick method, which receives it
    // as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The search icon, search text and voice icon are bound as fields only; taps on them get no
    // listener from this class.
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.fragment_media_index_search_icon, "field 'mSearchIcon'", ImageView.class);
    target.mSearchV = Utils.findRequiredViewAsType(source, R.id.fragment_media_index_search, "field 'mSearchV'", TextView.class);
    target.mYuYinV = Utils.findRequiredViewAsType(source, R.id.fragment_media_index_search_yuyin, "field 'mYuYinV'", ImageView.class);
    // The city text and its icon are separate views with separate listeners that both call
    // onclick.
    view = Utils.findRequiredView(source, R.id.fragment_media_index_txt_city, "field 'mCityName' and method 'onclick'");
    target.mCityName = Utils.castView(view, R.id.fragment_media_index_txt_city, "field 'mCityName'", TextView.class);
    viewCityName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_media_index_txt_city_icon, "field 'mCityIcon' and method 'onclick'");
    target.mCityIcon = Utils.castView(view, R.id.fragment_media_index_txt_city_icon, "field 'mCityIcon'", ImageView.class);
    viewCityIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The map text and its icon follow the same pattern as the city pair, each with its own
    // debouncing listener.
    view = Utils.findRequiredView(source, R.id.fragment_media_index_txt_map, "field 'mMapV' and method 'onclick'");
    target.mMapV = Utils.castView(view, R.id.fragment_media_index_txt_map, "field 'mMapV'", TextView.class);
    viewMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_media_index_txt_map_icon, "field 'mMapIcon' and method 'onclick'");
    target.mMapIcon = Utils.castView(view, R.id.fragment_media_index_txt_map_icon, "field 'mMapIcon'", ImageView.class);
    viewMapIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The recycler is bound last and, like the refresh layout, gets no listener here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_media_index_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MediaIndexFragment target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiviV = null;
    target.mSmartRefreshLayout = null;
    target.mSearchRela = null;
    target.mSearchIcon = null;
    target.mSearchV = null;
    target.mYuYinV = null;
    target.mCityName = null;
    target.mCityIcon = null;
    target.mMapV = null;
    target.mMapIcon = null;
    target.mRecyclerView = null;

    // Detaching each listener before dropping the view reference frees the anonymous classes' hold
    // on the target.
    viewSearchRela.setOnClickListener(null);
    viewSearchRela = null;
    viewCityName.setOnClickListener(null);
    viewCityName = null;
    viewCityIcon.setOnClickListener(null);
    viewCityIcon = null;
    viewMap.setOnClickListener(null);
    viewMap = null;
    viewMapIcon.setOnClickListener(null);
    viewMapIcon = null;
  }
}
