/*
 * Binds the views of a poster-share layout into fields of a PosterShareActivity and makes taps on
 * the cancel view call its clickFinish method. The constructor looks up each view by id under the
 * given source view and casts it to the field's type; Butter Knife throws if a view is missing or
 * has the wrong type. unbind later nulls every bound field and detaches the click listener. The
 * constructor must run before unbind, and unbind may run only once.
 */
package com.ixvebex.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class PosterShareActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; a null value means the bindings were already
   * cleared.
   */
  private PosterShareActivity target;

  /**
   * Kept apart from target.mCancle because unbind nulls that field before it removes the listener,
   * and still needs the view then.
   */
  private View cancleView;

  public PosterShareActivity_ViewBinding(final PosterShareActivity target, View source) {
    this.target = target;

    View view;
    target.mPosterPic = Utils.findRequiredViewAsType(source, R.id.poster_share_pic, "field 'mPosterPic'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.poster_share_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up as a plain View first so that one reference serves both the TextView cast and the
    // click wiring.
    view = Utils.findRequiredView(source, R.id.poster_share_cancle, "field 'mCancle' and method 'clickFinish'");
    target.mCancle = Utils.castView(view, R.id.poster_share_cancle, "field 'mCancle'", TextView.class);
    cancleView = view;
    // The debouncing listener ignores a further tap until the current click has been posted
    // through, so rapid taps do not call clickFinish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickFinish();
      }
    });
    target.mLogoFloor = Utils.findRequiredViewAsType(source, R.id.poster_share_logo_floor, "field 'mLogoFloor'", TextView.class);
    target.mFloorImg = Utils.findRequiredViewAsType(source, R.id.poster_share_floor_img, "field 'mFloorImg'", ImageView.class);
    target.mFloorInfo = Utils.findRequiredViewAsType(source, R.id.poster_share_floor_info_linear, "field 'mFloorInfo'", LinearLayout.class);
    target.mFloor = Utils.findRequiredViewAsType(source, R.id.poster_share_floor, "field 'mFloor'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.poster_share_price, "field 'mPrice'", TextView.class);
    target.mOpenLabel = Utils.findRequiredViewAsType(source, R.id.poster_share_open_label, "field 'mOpenLabel'", TextView.class);
    target.mOpen = Utils.findRequiredViewAsType(source, R.id.poster_share_open_time, "field 'mOpen'", TextView.class);
    target.mAreaLabel = Utils.findRequiredViewAsType(source, R.id.poster_share_area_label, "field 'mAreaLabel'", TextView.class);
    target.mArea = Utils.findRequiredViewAsType(source, R.id.poster_share_area, "field 'mArea'", TextView.class);
    target.mAddressLabel = Utils.findRequiredViewAsType(source, R.id.poster_share_address_label, "field 'mAddressLabel'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.poster_share_address, "field 'mAddress'", TextView.class);
    target.mCodeRela = Utils.findRequiredViewAsType(source, R.id.poster_share_code_rela, "field 'mCodeRela'", RelativeLayout.class);
    target.mCodeV = Utils.findRequiredViewAsType(source, R.id.poster_share_code, "field 'mCodeV'", ImageView.class);
    target.mCodeDesc = Utils.findRequiredViewAsType(source, R.id.poster_share_code_desc, "field 'mCodeDesc'", TextView.class);
    target.mPhoneV = Utils.findRequiredViewAsType(source, R.id.poster_share_phone, "field 'mPhoneV'", TextView.class);
  }

  @Override
  public void unbind() {
    PosterShareActivity target = this.target;
    // A second call to unbind lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPosterPic = null;
    target.mRecyclerView = null;
    target.mCancle = null;
    target.mLogoFloor = null;
    target.mFloorImg = null;
    target.mFloorInfo = null;
    target.mFloor = null;
    target.mPrice = null;
    target.mOpenLabel = null;
    target.mOpen = null;
    target.mAreaLabel = null;
    target.mArea = null;
    target.mAddressLabel = null;
    target.mAddress = null;
    target.mCodeRela = null;
    target.mCodeV = null;
    target.mCodeDesc = null;
    target.mPhoneV = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity, so the view no longer keeps the activity alive.
    cancleView.setOnClickListener(null);
    cancleView = null;
  }
}
